/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.cl.jhws2.packet;

import java.io.Serializable;

public class SerialPayload implements Serializable{
}
