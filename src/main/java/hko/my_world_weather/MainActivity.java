package hko.my_world_weather;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import common.WorkSpecData;

import background.BGDownloaderWorker;

import inject.ContextListener;

import workrequest.WorkRequestBuilder;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import collection.EmptySetValue;
import collection.SetConversions;

import app.di.ActivityInjectorBase;

import work.OneTimeRequest;
import work.OneTimeRequestBuilder;
import work.WorkConstraints;

import scheduling.WorkChain;
import scheduling.WorkScheduler;

//與首次安裝有關的頁面過渡（條款與隱私權聲明、精靈頁）
public final class MainActivity extends ActivityInjectorBase {
    public MainActivity() {
        super(6);
        injected = false;
        k(new ContextListener(this, 8));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //在背景下載 API 資料
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // This one-time download is built and enqueued on every onCreate, tagged and named
        // "BG_DOWNLOADER_ONCE".
        WorkRequestBuilder builder = new OneTimeRequestBuilder(BGDownloaderWorker.class);
        WorkSpecData workSpec = (WorkSpecData) builder.workSpec;
        workSpec.expedited = true;
        workSpec.outOfQuotaPolicy = 1;

        // 建立 Constraints
        LinkedHashSet triggers = new LinkedHashSet();
        // triggers is empty, so both branches give an empty trigger set.
        Set triggerSet = Build.VERSION.SDK_INT >= 24 ? SetConversions.toSet(triggers) : EmptySetValue.INSTANCE;
        WorkConstraints constraints = new WorkConstraints(
                2,
                false, false, false,
                false, -1L, -1L, triggerSet
        );

        // 設置 Constraints
        ((WorkSpecData) builder.workSpec).constraints = constraints;
        // 添加標簽
        ((LinkedHashSet) builder.tags).add("BG_DOWNLOADER_ONCE");

        WorkScheduler workScheduler = WorkScheduler.getInstance(this);
        OneTimeRequest request = (OneTimeRequest) builder.build();

        // 將應用程式工作加入排程
        List requests = Collections.singletonList(request);
        new WorkChain(workScheduler, "BG_DOWNLOADER_ONCE", 2, requests, null).enqueue();

        // 未同意過條款與隱私權聲明的走不同流程
        boolean isDisclaimerAgrDone = this.prefs.prefs.getBoolean("hko.my_world_weather.is_disclaimer_agree", false);
        boolean isPrivacyAgrDone = this.prefs.prefs.getBoolean("hko.my_world_weather.is_pravicy_agree", false);
        Intent intent;
        // 看看 APP 之前有否徵詢過使用者是否同意免責聲明
        if (isDisclaimerAgrDone && isPrivacyAgrDone) {
            boolean bValue = this.prefs.prefs.getBoolean("hko.my_world_weather.is_intro_needed", true);
            // 再看看 APP 是否第一次安裝
            if (bValue) {
                intent = new Intent(this, IntroActivity.class);
            } else {
                intent = new Intent(this, HomepageActivity.class);
            }
        } else {
            intent = new Intent(this, DisclaimerAgreementActivity.class);
        }
        startActivity(intent);
        // finish keeps this routing screen off the back stack, whichever target was chosen.
        finish();
    }
}
