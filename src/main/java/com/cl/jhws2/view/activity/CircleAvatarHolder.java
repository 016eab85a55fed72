package com.cl.jhws2.view.activity;

import com.cl.jhws2.view.CircleImageView;

/**
 * Holds one avatar view together with its owner.
 */
public final class CircleAvatarHolder
{
	final AvatarOwner owner;
	public CircleImageView avatar;

	public CircleAvatarHolder(AvatarOwner owner)
	{
		this.owner = owner;
	}
}
