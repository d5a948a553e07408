/*
 * Launch router. It enqueues a one-time background download that waits for a network connection.
 * It then sends the user to the disclaimer screen unless both the disclaimer and privacy flags are
 * set. Otherwise it opens the intro or the homepage according to the intro flag, and finishes
 * itself so it does not stay on the back stack.
 */
package hko.my_world_weather;

import android.content.Intent;
import android.os.Bundle;

import background.BGDownloaderWorker;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

//與首次安裝有關的頁面過渡（條款與隱私權聲明、精靈頁）
public final class MainActivity extends ActivityInjectorBase {
    public MainActivity() {
        super(6);
        injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 8));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //在背景下載 API 資料
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BGDownloaderWorker.class);
        // If the expedited quota is used up, the request runs as ordinary work instead of being
        // rejected.
        builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);

        // 建立 Constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // 設置 Constraints
        builder.setConstraints(constraints);
        // 添加標簽
        builder.addTag("BG_DOWNLOADER_ONCE");

        WorkManager workScheduler = WorkManager.getInstance(this);
        // The unique name with KEEP means that a launch while an earlier download is still pending
        // or running leaves that one in place instead of queueing a second.
        OneTimeWorkRequest request = builder.build();

        // 將應用程式工作加入排程
        workScheduler.enqueueUniqueWork("BG_DOWNLOADER_ONCE", ExistingWorkPolicy.KEEP, request);

        // 未同意過條款與隱私權聲明的走不同流程
        boolean isDisclaimerAgrDone = this.prefs.prefs.getBoolean("hko.my_world_weather.is_disclaimer_agree", false);
        // This key must stay identical, spelling included, to the one PrivacyAgreementActivity
        // reads and to wherever the flag is written.
        boolean isPrivacyAgrDone = this.prefs.prefs.getBoolean("hko.my_world_weather.is_pravicy_agree", false);
        Intent intent;
        // 看看 APP 之前有否徵詢過使用者是否同意免責聲明
        if (isDisclaimerAgrDone && isPrivacyAgrDone) {
            boolean isIntroNeeded = this.prefs.prefs.getBoolean("hko.my_world_weather.is_intro_needed", true);
            // 再看看 APP 是否第一次安裝
            if (isIntroNeeded) {
                intent = new Intent(this, IntroActivity.class);
            } else {
                intent = new Intent(this, HomepageActivity.class);
            }
        } else {
            // Missing either agreement leads to the disclaimer screen, even when only the privacy
            // flag is unset.
            intent = new Intent(this, DisclaimerAgreementActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
