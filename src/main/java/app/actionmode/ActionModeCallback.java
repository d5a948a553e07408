/*
 * Declares the four callbacks an action mode invokes: create with a menu builder, prepare, item
 * click and destroy.
 */
package app.actionmode;

import android.view.Menu;
import android.view.MenuItem;

import menu.MenuBuilder;

public interface ActionModeCallback {

	boolean onCreateActionMode(ActionMode mode, MenuBuilder menu);

	boolean onPrepareActionMode(ActionMode mode, Menu menu);

	boolean onActionItemClicked(ActionMode mode, MenuItem item);

	void onDestroyActionMode(ActionMode mode);

}
