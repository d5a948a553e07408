package hko.my_world_weather.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.i0_2;

import support.ViewModelResolver;

import inject.InjectionListener;

import hko.my_world_weather.R;

import app.di.ActivityInjectorBase;

import app.settings.AppSettingFragment;
import app.settings.AppSettingViewModel;

import listener.Retry;

/**
 * Settings screen that hosts AppSettingFragment and reacts to the saved state of
 * AppSettingViewModel.
 */
public final class SettingActivity extends ActivityInjectorBase {

	public i0_2 backCallback;
	public AppSettingViewModel viewModel;

	public SettingActivity() {
		super(13);
		injected = false;
		k(new InjectionListener(this, 17));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_fragment_container);

		ViewModelResolver vmProvider = new ViewModelResolver(this);
		// The view model is resolved before the back callback and the observer that use this
		// activity are set up.
		viewModel = (AppSettingViewModel) vmProvider.get(AppSettingViewModel.class);
		backCallback = new i0_2(2, this);
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		// The observer is bound to this activity's lifecycle, so it is dropped on destroy.
		viewModel.savedState.observe(this, new Retry(this));

		FragmentManager fragmentManager = getSupportFragmentManager();
		a_2 fragmentTransaction = new a_2(fragmentManager);
		fragmentTransaction.g(R.id.fragment, new AppSettingFragment());
		fragmentTransaction.d(false);
	}



}
