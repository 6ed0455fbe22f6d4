/*
 * Startup screen that prepares shared state in PR and DataMgr, then walks a fixed chain before
 * opening the main screens. onCreate posts startPRActivity, which on first run copies the bundled
 * lunar database and default icon colors. It shows a one-time data policy dialog, then goes to
 * checkPermission, which may pass through onRequestPermissionsResult. Next come
 * AlreadyPurchaseItems and runGDPR, which either calls gotoApp directly or goes through
 * NotPurchase and the open ad to gotoApp. PR.loadingActivity stays non-null until gotoApp, exitApp
 * or onDestroy clears it, and onStop uses that to kill the process if the user leaves mid-chain.
 */
package princ.lifestyle.DDay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import princ.lifestyle.DDay.PRUtil.PRGDPR;
import princ.lifestyle.DDay.PRUtil.PRMAXAd;
import princ.lifestyle.DDay.PRUtil.PROpenAd;

public class LoadingActivity extends Activity {
    /**
     * Read once when the activity is built; languages picks the Korean or English dialog text in
     * startPRActivity.
     */
    Locale locale = Locale.getDefault();
    String languages = locale .getLanguage();
    String KOREAN = "ko";
    DataMgr dataMgr = null;
    /**
     * Gates both the next button's click and its reappearance in onRestart.
     */
    public boolean isNextBtnVisible = true;
    public ProgressBar pb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this static reference is set, onStop treats leaving the screen as quitting the
        // app.
        PR.loadingActivity = LoadingActivity.this;
        PR.IS_TEST = false;
        Calendar calendar = Calendar.getInstance();
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH)+1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Month has 1 added because Calendar.MONTH is zero-based. With a test month of 5 and day
        // of 10 in the test year, May 10 sets IS_TEST and May 11 does not.
        if(nYear == PR.TEST_YEAR && nMonth == PR.TEST_MONTH && nDay <= PR.TEST_DAY){
            PR.IS_TEST = true;
        }
        // Any earlier month of the test year also sets IS_TEST, for example April 30 against a
        // test month of 5.
        if(nYear == PR.TEST_YEAR && nMonth < PR.TEST_MONTH){
            PR.IS_TEST = true;
        }

        getWindow().setStatusBarColor(Color.parseColor("#ec5564"));;
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        setContentView(R.layout.activity_loading);
        getWindow().setNavigationBarColor(Color.parseColor("#ec5564"));

        PRMAXAd.mIsMaxAdView = false;

        this.pb = findViewById(R.id.progressBar);

        // Default value; runGDPR replaces it with 7777 only when that value is stored under
        // FLAG_LUNAR_SOLAR.
        PR.ADOPTION = 9696;

        calendar = Calendar.getInstance();
        this.dataMgr = new DataMgr(this);

        ImageView nextBtn = this.getNextBtn();
        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(LoadingActivity.this.isNextBtnVisible) {
                    gotoApp();
                }
            }
        });
        // Hidden at start; onRestart makes it visible again while isNextBtnVisible is true.
        nextBtn.setVisibility(View.INVISIBLE);

        PR.init(this);
        // A Handler made with no arguments uses the main thread's looper, so startPRActivity runs
        // on the UI thread 100 ms after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPRActivity();
            }
        },100);
    }

    public void startPRActivity(){
        int init = dataMgr.getFlagData(DataMgr.FLAG_LUNAR_INIT,0);
        // Runs only while the flag is 0 or 1, so after it is set to 2 the database copy and the
        // default icon colors are not applied again, unless the copy failed and set it back to 0.
        if(init <= 1) {
            // The flag is set before copydb runs so that a failed copy can put it back to 0 and
            // the copy is retried.
            dataMgr.setFlagData(DataMgr.FLAG_LUNAR_INIT, 2);
            copydb(this);
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR1, Color.parseColor("#fdcc3b"));
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR2, Color.parseColor("#ec5564"));
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR3, Color.parseColor("#3bbec0"));
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR4, Color.parseColor("#e16088"));
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR5, Color.parseColor("#9d829a"));
            dataMgr.setFlagData(DataMgr.FLAG_ICON_COLOR6, Color.parseColor("#a35a9b"));
            dataMgr.setFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 1);
        }
        PR.startOneDayAlarm(this);

        Random rand = new Random();
        // nextInt(2) gives 0 or 1, so the native ad is switched on for about half of launches.
        int rand_num = rand.nextInt(2);
        if(rand_num == 0){
            PR.mbNativeAd = true;
        }else{
            PR.mbNativeAd = false;
        }
        // Per-launch counters start again at zero on each start.
        PR.mModifyCnt = 0;
        PR.mAddCnt = 0;

        //최초 한번만 체크
        int nFirst = dataMgr.getFlagData(DataMgr.FLAG_AGREE_FIRST, 0);
        if(nFirst == 0){
            // The flag is stored before the dialog is shown, so the dialog is not offered again
            // even if the user leaves without answering.
            dataMgr.setFlagData(DataMgr.FLAG_AGREE_FIRST, 1);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String strTitle,strMessage,strOK;
            if(languages.equals(KOREAN)) {
                strTitle = "사용자 정보 처리방침";
                strMessage = "클라우드 백업 이용시 https://firebasestorage.googleapis.com에 데이터가 보관됩니다.\n\n" +
                        "저장되는 사용자 데이터\n - 이메일, 앱데이터, 사진";
                strOK = "동의";
            }else{
                strTitle = "User Data policy";
                strMessage = "Data is stored in https://firebasestorage.googleapis.com when using cloud backup.\n\n" +
                        "Storage user data\n - Email, app data, photo";
                strOK = "Agree";
            }
            builder.setTitle(strTitle);
            builder.setMessage(strMessage);

            // 버튼 클릭시 설정
            builder.setPositiveButton(strOK, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the agree button stores FLAG_AGREE; both buttons continue the same way
                    // to checkPermission.
                    dataMgr.setFlagData(DataMgr.FLAG_AGREE, 1);
                    checkPermission();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton) {
                    checkPermission();
                }
            });

            // Dialog 보여주기
            builder.setCancelable(false);
            // Because the dialog cannot be cancelled, the startup chain goes on only through one
            // of the two buttons.
            builder.show();
        }else{
            checkPermission();
        }
    }

    public ImageView getNextBtn(){
        return (ImageView)findViewById(R.id.nextBtn);
    }

    /**
     * An empty body means Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() { }

    @Override
    public void onStop(){
        super.onStop();
        // gotoApp clears the reference before starting the next activity, so the stop caused by
        // that move does not exit the process.
        if(PR.loadingActivity == null) return;
        exitApp();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        if(isNextBtnVisible) getNextBtn().setVisibility(View.VISIBLE);
    }

    /**
     * Clears the static reference, removes the task and ends the process; any exception on the way
     * is ignored.
     */
    public void exitApp(){
        try {
            PR.loadingActivity = null;
            this.moveTaskToBack(true);
            this.finishAndRemoveTask();
            this.finishAffinity();
            overridePendingTransition(0, 0);
            System.exit(0);
        }catch(Exception e){}
    }

    @Override
    public void onDestroy(){
        // Cleared so PR does not keep a destroyed activity.
        PR.loadingActivity = null;
        super.onDestroy();
    }

    //구매하지 않았고, 복원도 안된 유저들에게 광고 배너 처리
    public void NotPurchase(){
        PR.ADOPTION = 9696;
        // The default value is written back, so later reads in runGDPR return 9696 until something
        // else stores 7777.
        dataMgr.setFlagData(DataMgr.FLAG_LUNAR_SOLAR , PR.ADOPTION);

        AdverData adverData = dataMgr.getAdvertise();

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        String strM = month+"";
        // Zero-padding keeps the date fixed-width, so March 5 becomes "YYYY.03.05".
        if(month < 10){
            strM = "0"+month;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String strD = day+"";
        if(day < 10){
            strD = "0"+day;
        }
        // If excuteFlag is -1, today's date is saved with 0 and first-run cloud and sort flags are
        // set. The app then opens without showing the open ad.
        if(adverData.excuteFlag == -1){
            adverData.sDate = calendar.get(Calendar.YEAR)+"."+strM+"."+strD;
            dataMgr.updateAdvertise(adverData.sDate, 0);

            PR.bFullAdEnable = false;
            PR.bFirstExcute = true;

            dataMgr.setFlagData(dataMgr.FLAG_CLOUD_NEW, 1);
            dataMgr.setFlagData(dataMgr.FLAG_SORT_TYPE, 3);
            gotoApp();
            return;
        }

        ShowMeTheMoney();
    }

    public void ShowMeTheMoney(){
        new PROpenAd(this,
                new PROpenAd.OnResultListener() {
                    @Override
                    public void onResult(int error) {
                        // The error code is ignored, so the app opens whether or not the ad
                        // loaded.
                        gotoApp();
                    }
                });
    }

    public void gotoApp(){
        // Cleared first so that onStop, fired by leaving this screen, does not call exitApp.
        PR.loadingActivity = null;
        // The static flag limits the bitmap resize to once per process.
        if(PR.bCloudBmpReSized == false) {
            dataMgr.resizeBmpForCloudBackup(this);
            PR.bCloudBmpReSized = true;
        }

        PR.makeDDayAlarm(this, dataMgr);

        int nPassword = dataMgr.getFlagData(DataMgr.FLAG_PASSWORD_ON , 0);
        // With the password flag off, MainListActivity opens directly; otherwise PasswordActivity
        // opens with TYPE 1.
        if(nPassword == 0) {
            Intent prt = new Intent(LoadingActivity.this, MainListActivity.class);
            startActivity(prt);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            // finish removes the loading screen from the back stack.
            finish();
        }else{
            Intent prt = new Intent(LoadingActivity.this, PasswordActivity.class);
            prt.putExtra("TYPE", 1);
            startActivity(prt);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }

    }

    public void checkPermission(){
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older versions
        // go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                AlreadyPurchaseItems();
            } else {
                // Request the permission
                String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                // Request code 100 is matched in onRequestPermissionsResult, which goes on to
                // AlreadyPurchaseItems.
                this.requestPermissions(permissions, 100);
            }
        }else{
            AlreadyPurchaseItems();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                }
                AlreadyPurchaseItems();
                break;
            }
        }
    }

    public void AlreadyPurchaseItems(){
        runGDPR();
    }

    public void runGDPR(){
        PRGDPR googleConsent = new PRGDPR(this,
                new PRGDPR.OnResultListener() {
                    @Override
                    public void onResult() {
                        // 9696 is returned when the flag is missing; only a stored 7777 skips
                        // NotPurchase and its ad.
                        int ft = dataMgr.getFlagData(DataMgr.FLAG_LUNAR_SOLAR, 9696);
                        //이미 구매하지 않았, 파일 복원해서 구매된게 있는 경우 체크
                        if(ft == 7777){
                            PR.ADOPTION = 7777;
                            gotoApp();
                        }else {
                            NotPurchase();
                        }
                    }
                });
    }

    @SuppressLint("SdCardPath")
    private void copydb(Activity act){
        InputStream in = null;
        BufferedInputStream bis = null;
        FileOutputStream fo = null;
        BufferedOutputStream bos = null;
        File file = null;
        AssetManager am;

        am = act.getAssets();
        // Any existing database file is deleted and recreated, so the bundled asset always
        // replaces it.
        file = act.getDatabasePath("lunar2solar2045.db");
        try {
            in = am.open("lunar2solar2045.db");
            bis = new BufferedInputStream(in);
            if(!file.exists()) {
            }else{
                file.delete();
                file.createNewFile();
            }

            fo = new FileOutputStream(file);
            bos = new BufferedOutputStream(fo);

            int read = -1;
            byte[] buffer = new byte[1024];

            // Only the bytes actually read are written, so a last chunk shorter than 1024 bytes is
            // copied exactly.
            while (( read = bis.read(buffer,0, 1024))!= -1) {
                bos.write(buffer, 0, read);
            }
            bos.flush();
        }catch (IOException e) {
            e.printStackTrace();
            // The copy is tried again at the next start.
            dataMgr.setFlagData(DataMgr.FLAG_LUNAR_INIT, 0);
        }finally {
            try {
                // Wrapper streams are closed before the streams they wrap, and a close error is
                // only printed.
                if (bos != null) bos.close();
                if (fo != null) fo.close();
                if (bis != null) bis.close();
                if (in != null) in.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getContext(){
        return this;
    }
}
