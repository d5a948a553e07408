/*
 * Implements an action mode that shows its title, subtitle and custom view on an
 * ActionBarContextView and relays menu events to an ActionModeCallback. Item selections go to
 * onActionItemClicked, and invalidate re-runs onPrepareActionMode on the same menuBuilder. The
 * finished flag lets finish reach onDestroyActionMode only once. Each field is public and assigned
 * from outside, so context, contextView, callback and menuBuilder must be set before any method
 * that reads them is called.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.a_2;

import menu.MenuBuilder;
import menu.MenuCallback;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionMode implements MenuCallback {

	public Context context;

	public ActionBarContextView contextView;

	public ActionModeCallback callback;
	public MenuBuilder menuBuilder;
	public WeakReference<View> customViewRef;
	public boolean finished;

	@Override
	public void finish() {
		// Without this guard, repeated finish calls would run onDestroyActionMode again on a mode
		// that is already torn down.
		if (finished) {

			return;
		}

		finished = true;
		callback.onDestroyActionMode(this);
	}

	@Override
	public View getCustomView() {
		return customViewRef != null ? customViewRef.get() : null;
	}

	@Override
	public MenuBuilder getMenu() {
		return menuBuilder;
	}

	@Override
	public MenuInflater getMenuInflater() {
		return new SupportMenuInflater(contextView.getContext());
	}

	@Override
	public CharSequence getSubtitle() {
		return contextView.getSubtitle();
	}

	@Override
	public CharSequence getTitle() {
		return contextView.getTitle();
	}

	@Override
	public void invalidate() {
		callback.onPrepareActionMode(this, menuBuilder);
	}

	@Override
	public boolean isTitleOptional() {
		return contextView.B;
	}

	@Override
	public void onMenuChanged(MenuBuilder menu) {
		invalidate();
		// The prepare pass runs first, so m on the context view is acted on only after the
		// callback has updated the menu; a null m is skipped.
		a_2 actionMenu = contextView.m;
		if (actionMenu != null) {
			actionMenu.l();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
		return callback.onActionItemClicked(this, menuItem);
	}

	@Override
	public void setCustomView(View view) {
		contextView.setCustomView(view);
		// Held weakly so the mode does not keep the view alive; getCustomView returns null after a
		// null set or once the view is collected.
		customViewRef = view != null ? new WeakReference<>(view) : null;
	}

	@Override
	public void setSubtitle(int resId) {
		setSubtitle(context.getString(resId));
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		contextView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		contextView.setTitle(title);
	}

	@Override
	public void setTitleOptional(boolean titleOptional) {
		// The hint is stored in the inherited field as well as pushed to the view, but
		// isTitleOptional reads B from the view, not this field.
		titleOptionalHint = titleOptional;
		contextView.setTitleOptional(titleOptional);
	}
}
