package app.actionmode;

import android.view.MenuItem;

import java.lang.reflect.Method;

// Forwards menu item clicks to a method invoked by reflection; a non-boolean method counts as handled.
public final class MenuItemReflectiveListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * Target methods must take exactly one MenuItem parameter.
	 */
	public static final Class[] PARAM_TYPES = {MenuItem.class};

	public Object target;

	public Method method;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Throwable bugException;
		try {
			// Only a primitive boolean return is passed through; a method returning the Boolean
			// wrapper still counts as handled.
			if (method.getReturnType() == Boolean.TYPE) {
				return (Boolean) method.invoke(target, item);
			}
			else {
				method.invoke(target, item);
				return true;
			}
		}
		catch (Exception exception) {
			// Any reflective failure, including an exception thrown by the target, is rethrown
			// unchecked.
			bugException = exception;
		}
		throw new RuntimeException(bugException);
	}

}
