/*
 * Hosts an AboutLangDevFragment in the shared single-fragment layout and registers an
 * InjectionListener when it is constructed.
 */
package hko.my_world_weather.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import inject.InjectionListener;

import hko.my_world_weather.R;

import app.di.ActivityInjectorBase;

import app.settings.AboutLangDevFragment;

public final class SettingLangDevActivity extends ActivityInjectorBase{
	public SettingLangDevActivity() {
		super(14);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 18));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_fragment_container);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Using replace means that on recreation a new fragment takes the container instead of
		// stacking over the restored one.
		fragmentTransaction.replace(R.id.fragment, new AboutLangDevFragment());
		fragmentTransaction.commit();
	}

}
