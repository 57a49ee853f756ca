/*
 * Binds the two required views of MainActivity. inject looks up each id through the ButterKnife
 * finder on the given source, casts the view into the matching target field, and throws
 * IllegalStateException if a view is missing. reset sets both fields back to null.
 */
package com.evlelor.videoplayer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.plugin.libdraggableview.DraggableView;
import com.evlelor.videoplayer.plugin.playerlib.JCVideoPlayerStandard;

public class MainActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
		View view;
		view = finder.findById(source, R.id.draggable_view);
		// A missing draggable view throws before anything is assigned. A missing player view
		// throws after draggableView is already set, so the target can be left half bound.
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + "2131230815"
					+ "' for field 'draggableView' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.draggableView = (DraggableView) view;
		view = finder.findById(source, R.id.video_view_drag);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '"
							+ "2131230967"
							+ "' for field 'videoViewDraggable' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.videoViewDraggable = (JCVideoPlayerStandard) view;
	}

	/**
	 * Clears both bindings so the target no longer refers to views from the layout it was injected
	 * from.
	 */
	public static void reset(MainActivity target) {
		target.draggableView = null;
		target.videoViewDraggable = null;
	}
}
