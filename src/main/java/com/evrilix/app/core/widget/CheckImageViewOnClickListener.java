package com.evrilix.app.core.widget;

/**
 * Told when a {@link CheckImageView} is tapped, with the state the tap asks for (the opposite of
 * the current one). The listener sets it with setIsCheck() if it accepts it.
 */
public interface CheckImageViewOnClickListener {
	void onClick(Boolean isCheck);
}
