/*
 * Caches a row's circular avatar view, tied to the HeadImageAdapter that created it.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.view.CircleImageView;

public final class CircleAvatarHolder
{
	final HeadImageAdapter owner;
	public CircleImageView avatar;

	public CircleAvatarHolder(HeadImageAdapter owner)
	{
		this.owner = owner;
	}
}
