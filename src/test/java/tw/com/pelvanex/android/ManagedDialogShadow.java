/*
 * Replaces showDialog(int, Bundle) on Activity. It records the id in ShadowActivity's private
 * lastShownDialogId and looks in its dialogForId map for a cached dialog. Without one, it creates
 * the dialog through the real activity's onCreateDialog(int, Bundle) and caches it. Then it runs
 * onPrepareDialog with the args and shows the dialog.
 */
package tw.com.pelvanex.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test host only: Robolectric's showDialog(int, Bundle) calls onCreateDialog(int) alone, while the app
 * builds its managed dialogs in onCreateDialog(int, Bundle) as Android calls it. Set for every test in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {
	@RealObject Activity real;

	@Implementation
	@SuppressWarnings("unchecked")
	protected boolean showDialog(int id, Bundle args) {
		try {
			// The private fields are written by reflection so that ShadowActivity's other methods
			// see the same last id and cache.
			Field shown = ShadowActivity.class.getDeclaredField("lastShownDialogId");
			shown.setAccessible(true);
			shown.set(this, id);
			Field byId = ShadowActivity.class.getDeclaredField("dialogForId");
			byId.setAccessible(true);
			Map<Integer, Dialog> dialogs = (Map<Integer, Dialog>) byId.get(this);
			Dialog dialog = dialogs.get(id);
			// A dialog is created once per id; later calls reuse it but still run onPrepareDialog.
			if (dialog == null) {
				dialog = (Dialog) call("onCreateDialog", new Class<?>[] {int.class, Bundle.class}, id, args);
				// A null from onCreateDialog caches nothing, so the next call for that id tries to
				// create it again.
				if (dialog == null) return false;
				dialogs.put(id, dialog);
			}
			call("onPrepareDialog", new Class<?>[] {int.class, Dialog.class, Bundle.class}, id, dialog, args);
			dialog.show();
			return true;
		} catch (ReflectiveOperationException e) {
			// A failure in reflection, such as a field name not found in ShadowActivity, becomes a
			// RuntimeException and fails the test.
			throw new RuntimeException(e);
		}
	}

	private Object call(String name, Class<?>[] types, Object... args) throws ReflectiveOperationException {
		// The method is looked up on Activity, but invoke on the real object runs the subclass's
		// override.
		Method method = Activity.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(real, args);
	}
}
