/*
 * Runs a screen that signs the user in with Google through Firebase Auth, then backs up or
 * restores the app's database and image files in Firebase Storage under a folder named by the
 * user's uid. onCreate builds the two-row list and starts the Google sign-in intent right away.
 * onActivityResult passes the account to firebaseAuthWithGoogle, which fills in the account
 * labels. A row tap runs a once-a-day check against a stored yyyyMMdd flag and then starts
 * BackupCloud or RestoreCloud. Each of these chains its Storage calls by callback, one file at a
 * time, and shares the activity's dataMgr.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.PRDeleteAccount;

public class BackUpActivity extends PRAdActivity {
    String FOLDER = "PRDayDay";
    Locale locale = Locale.getDefault();
    /**
     * The language code is read once, when the activity is built, and every localized toast is
     * chosen by comparing it with "ko" and the other codes below.
     */
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    MyListAdapter m_adapter = null;
    ListView backupList = null;

    DataMgr dataMgr = null;

    /**
     * Shown by onCreate or firebaseAuthWithGoogle only when null, and set back to null each time
     * it is dismissed, so the null check keeps a second spinner from stacking on the first.
     */
    public Dialog progressDialogLogin = null;

    TextView tvUserName;
    TextView tvEmail;
    TextView tvLastBackup;
    TextView tvLogout;
    TextView tvDeleteAccount;

    RelativeLayout rlAdmin;


    //login
    private static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Fills the account labels when Firebase already holds a signed-in user; mAuth and dataMgr are
     * set in onCreate, which the lifecycle runs before onStart.
     */
    @Override
    public void onStart() {
            super.onStart();
            // Check auth on Activity start

            FirebaseUser currentUser = mAuth.getCurrentUser();
            if(currentUser != null) {
                tvUserName.setText(currentUser.getDisplayName());
                tvEmail.setText(currentUser.getEmail());
                tvLogout.setText("LOGOUT");
                tvDeleteAccount.setText("Delete Account");
                tvLastBackup.setText("");

            // The last-backup line sits inside the Korean branch, so it is written only when the
            // language is "ko"; other languages keep the empty text set just above.
            if(languages.equals(KOREAN)) {
                tvLogout.setText("로그아웃");
                tvDeleteAccount.setText("계정삭제");

                // -1 is the default returned when no backup has been recorded, and in that case
                // the label stays empty; otherwise the stored int is an 8-digit yyyyMMdd value
                // written by BackupCloud.end.
                int lastNum = dataMgr.getFlagData(DataMgr.FLAG_LAST_BACKUP, -1);
                if(lastNum != -1) {
                    Calendar cal = parseDateString(lastNum+"");
                    String lastbackup = PR.getDisplayYMDY(this, cal, true);
                    tvLastBackup.setText("마지막 백업일: " + lastbackup);
                }
            }
        }
    }

    /**
     * Asks for confirmation and then starts a restore; the list click handler calls this only when
     * mAuth has a current user, so getCurrentUser is non-null here.
     */
    public void cloudResotrePopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.cloud_restore));
        alert.setMessage(getString(R.string.really_restore));
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A restore already recorded for today's date blocks a new one, and the localized
                // toast below explains the limit; languages not matched fall through to the
                // English text.
                if(isAvailableRestore()) {
                    FirebaseUser user = mAuth.getCurrentUser();
                    new RestoreCloud(BackUpActivity.this, user.getUid()).start();
                }else{
                    if(languages.equals(KOREAN)) {
                        Toast.makeText(BackUpActivity.this, "클라우드 복구는 하루에 한번만 할수있어요!", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("es")) {
                        Toast.makeText(BackUpActivity.this, "¡Sólo podrá hacer 1 Restauración desde Cloud por día!", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("ja")) {
                        Toast.makeText(BackUpActivity.this, "クラウド復旧は一日に一回だけできます！", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("fr")) {
                        Toast.makeText(BackUpActivity.this, "La restauration de Cloud est limitée à 1 fois par jour !", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("zh") || languages.equals("zh-rTW")) {
                        Toast.makeText(BackUpActivity.this, "一天只能做一次CLOUD修復!", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(BackUpActivity.this, "Cloud recovery can only be done once a day!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }
    /**
     * Same confirm-then-run flow as the restore popup, but it starts BackupCloud and checks the
     * last backup date instead.
     */
    public void cloudBackupPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.cloud_backup));
        alert.setMessage(getString(R.string.really_backup));
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(isAvailableBackup()) {
                    FirebaseUser user = mAuth.getCurrentUser();
                    new BackupCloud(BackUpActivity.this, user.getUid()).start();
                }else{
                    if(languages.equals(KOREAN)) {
                        Toast.makeText(BackUpActivity.this, "클라우드 백업은 하루에 한번만 할수있어요!", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("es")) {
                        Toast.makeText(BackUpActivity.this, "¡Sólo podrá hacer 1 Backup por día!", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("ja")) {
                        Toast.makeText(BackUpActivity.this, "クラウドバックアップは一日に一回だけできます！", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("zh") || languages.equals("zh-rTW")) {
                        Toast.makeText(BackUpActivity.this, "一天只能做一次CLOUD備份!", Toast.LENGTH_LONG).show();
                    }else if(languages.equals("fr")) {
                        Toast.makeText(BackUpActivity.this, "La sauvegarde dans Cloud est limitée à 1 fois par jour !", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(BackUpActivity.this, "Cloud backups can only be done once a day!", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * Turns an 8-digit yyyyMMdd string into a Calendar: chars 0-3 give the year, 4-5 the month,
     * 6-7 the day. The time-of-day fields keep the current time. A shorter string throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public Calendar parseDateString(String sDate) {
        Calendar cal = Calendar.getInstance();
        // One buffer is reused for all three fields, and each parse reads only the first 4 or 2
        // slots just filled, so leftover chars from the year do not leak into the month or day.
        char[] r = new char[100];

        r[0] = sDate.charAt(0);
        r[1] = sDate.charAt(1);
        r[2] = sDate.charAt(2);
        r[3] = sDate.charAt(3);

        cal.set(Calendar.YEAR, Integer.parseInt(String.valueOf(r, 0,4)));

        r[0] = sDate.charAt(4);
        r[1] = sDate.charAt(5);

        // Calendar months start at 0, so a stored "07" becomes MONTH 6.
        cal.set(Calendar.MONTH, Integer.parseInt(String.valueOf(r, 0,2)) - 1);

        r[0] = sDate.charAt(6);
        r[1] = sDate.charAt(7);

        cal.set(Calendar.DATE, Integer.parseInt(String.valueOf(r, 0,2)));

        return cal;
    }

    /**
     * Returns false only when a restore is recorded and its year, month and day all equal today's;
     * no record (-1) or any other day allows one.
     */
    public boolean isAvailableRestore() {
        int lastNum = dataMgr.getFlagData(DataMgr.FLAG_LAST_RESTORE, -1);

        if(lastNum == -1)
            return true;

        Calendar calLast = parseDateString(lastNum + "");
        Calendar calToday = Calendar.getInstance();

        // Only the date is compared, not elapsed hours, so a restore made late one evening still
        // allows another just after midnight.
        if(calToday.get(Calendar.YEAR) == calLast.get(Calendar.YEAR) &&
                calToday.get(Calendar.MONTH) == calLast.get(Calendar.MONTH) &&
                calToday.get(Calendar.DAY_OF_MONTH) == calLast.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }

        return true;
    }

    /**
     * Same rule as isAvailableRestore, applied to the last-backup flag written by BackupCloud.end.
     */
    public boolean isAvailableBackup() {
        int lastNum = dataMgr.getFlagData(DataMgr.FLAG_LAST_BACKUP, -1);

        if(lastNum == -1)
            return true;

        Calendar calLast = parseDateString(lastNum + "");
        Calendar calToday = Calendar.getInstance();

        if(calToday.get(Calendar.YEAR) == calLast.get(Calendar.YEAR) &&
                calToday.get(Calendar.MONTH) == calLast.get(Calendar.MONTH) &&
                calToday.get(Calendar.DAY_OF_MONTH) == calLast.get(Calendar.DAY_OF_MONTH)) {

            return false;
        }
        return true;
    }

    /**
     * Binds the views, sets up the list and the logout and delete-account handlers, and then
     * launches Google sign-in at once, so every visit to this screen begins with an account
     * picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PR.setStatusBarColor(this);
        setContentView(R.layout.backup_restore);
        PR.setNavigationBarColor(this);

        tvUserName = (TextView)findViewById(R.id.textView24);
        tvEmail = (TextView)findViewById(R.id.textView2);
        tvLastBackup = (TextView)findViewById(R.id.textView50);
        tvLogout = (TextView)findViewById(R.id.textView56);
        tvDeleteAccount = (TextView)findViewById(R.id.textView101);

        // Labels start empty and are filled only after a user is known, in onStart or in
        // firebaseAuthWithGoogle.
        tvUserName.setText("");
        tvEmail.setText("");
        tvLastBackup.setText("");
        tvLogout.setText("");
        tvDeleteAccount.setText("");

        // Built before any backup or restore can run; both helper classes read and write through
        // this shared field.
        dataMgr = new DataMgr(this);


        backupList = (ListView)findViewById(R.id.ListView02);
        // A fully transparent cache colour hint keeps the list background from being painted over
        // while it scrolls.
        backupList.setCacheColorHint(Color.parseColor("#00000000"));
        m_adapter = new MyListAdapter(this);
        backupList.setAdapter(m_adapter);
        // Row 0 is backup and row 1 is restore, matching MyListAdapter's order; with no Firebase
        // user, either row relaunches sign-in instead of showing a popup.
        backupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 0) {
                    if(mAuth.getCurrentUser() == null) {
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }else{
                        cloudBackupPopup();
                    }
                }else if(i == 1) {
                    if(mAuth.getCurrentUser() == null) {
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }else{
                        cloudResotrePopup();
                    }
                }
            }
        });




        // requestIdToken with the web client id is what lets acct.getIdToken() in
        // firebaseAuthWithGoogle return a token that Firebase can exchange for a credential.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
        mAuth = FirebaseAuth.getInstance();

        // Signs out of both Firebase and the Google client, so the next sign-in intent asks for an
        // account again rather than reusing the cached one.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAuth.getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                    if(mGoogleSignInClient != null)
                        mGoogleSignInClient.signOut();

                    tvUserName.setText("");
                    tvEmail.setText("");
                    tvLogout.setText("");

                    if(languages.equals(KOREAN)) {
                        Toast.makeText(BackUpActivity.this, "로그아웃 되었습니다.", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(BackUpActivity.this, "Logout", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Acts only while signed in; all the work happens in the PRDeleteAccount constructor.
        tvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAuth.getCurrentUser() != null) {
                    new PRDeleteAccount(BackUpActivity.this);
                }
            }
        });

        // The spinner covers the wait until the sign-in result comes back, and it is dismissed in
        // onActivityResult on failure or in the auth completion callback.
        if(progressDialogLogin == null) {
            progressDialogLogin = ProgressDialog.show(this, "", "", true);
        }

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * A failed or cancelled Google sign-in surfaces as an ApiException from getResult, and the
     * screen then closes; a success moves on to the Firebase credential exchange.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("TAG", "Google sign in failed", e);
                Toast.makeText(this, "Authentication Failed." + e, Toast.LENGTH_LONG).show();

                if (progressDialogLogin != null) {
                    progressDialogLogin.dismiss();
                    progressDialogLogin = null;
                }
                // Closing here means this screen cannot be used without a Google account.
                finish();
            }
        }
    }

    /**
     * Trades the Google ID token for a Firebase credential and updates the labels when the
     * exchange completes.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + acct.getId());

        if(progressDialogLogin == null) {
            progressDialogLogin = ProgressDialog.show(this, "", "", true);
        }

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The activity-scoped listener is dropped if the activity stops before the task finishes,
        // so the callback never touches views of a stopped screen.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("TAG", "signInWithCredential:success");

                            FirebaseUser user = mAuth.getCurrentUser();

                                if(languages.equals(KOREAN)) {
                                    Toast.makeText(BackUpActivity.this, "로그인이 되었습니다.", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(BackUpActivity.this, "Sign In", Toast.LENGTH_SHORT).show();
                                }

                            if(user != null) {
                                tvUserName.setText(user.getDisplayName());
                                tvEmail.setText(user.getEmail());
                                tvLogout.setText("LOGOUT");
                                tvDeleteAccount.setText("Delete Account");
                                tvLastBackup.setText("");

                                if(languages.equals(KOREAN)) {
                                    tvLogout.setText("로그아웃");
                                    tvDeleteAccount.setText("계정삭제");
                                }
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("TAG", "signInWithCredential:failure", task.getException());
                            Toast.makeText(BackUpActivity.this, "Authentication Failed.", Toast.LENGTH_LONG).show();

                        }

                        // Runs on both the success and the failure path, so the spinner from
                        // onCreate or from above is always closed once the exchange ends.
                        if (progressDialogLogin != null) {
                            progressDialogLogin.dismiss();
                            progressDialogLogin = null;
                        }
                    }
                });
    }

    /**
     * Supplies the two fixed rows for cloud backup and cloud restore, and reuses recycled row
     * views.
     */
    public class MyListAdapter extends BaseAdapter
    {
        Context maincon;
        LayoutInflater Inflater;
        String m_sTitle, m_sMiniTitle, m_sDescription;
        int  m_nImgRes;

        public MyListAdapter(Context context)
        {
            maincon = context;
            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            // Two rows, so getView only ever receives positions 0 and 1.
            return 2;
        }
        public Object getItem(int position)
        {
            return null;
        }
        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled convertView is reused and only its texts and icon are reset, which is why
            // every branch below sets all three.
            View v = convertView;
            if(v == null)
            {
                v = Inflater.inflate(R.layout.setting_item6, parent, false);
            }

            TextView tvTitle = (TextView)v.findViewById(R.id.textView1);
            TextView tvDescription = (TextView)v.findViewById(R.id.textView2);
            ImageView imView = (ImageView)v.findViewById(R.id.imageView15);

            if(position == 0) {
                tvTitle.setText(getString(R.string.cloud_backup));
                tvDescription.setText(getString(R.string.cloud_backup_info));
                imView.setImageResource(R.drawable.l_backup);
            }else if(position == 1) {
                tvTitle.setText(getString(R.string.cloud_restore));
                tvDescription.setText(getString(R.string.cloud_restore_info));
                imView.setImageResource(R.drawable.l_backup);
            }
            else if(position == 2) {
                tvTitle.setText(getString(R.string.backup));
                tvDescription.setText(getString(R.string.backup_info));
                imView.setImageResource(R.drawable.l_backup);
            }
            else {
                tvTitle.setText(getString(R.string.restore));
                tvDescription.setText(getString(R.string.restore_info));
                imView.setImageResource(R.drawable.l_backup);
            }

            return v;
        }
    }

    interface OnMyBabyBackupListener {
        void onResult(int result);
    }

    /**
     * Uploads the database file first and then every referenced image, one at a time, through
     * chained Storage callbacks, moving a horizontal progress dialog forward step by step. When
     * the queue is empty or a step fails, end() runs.
     */
    class BackupCloud {
        FirebaseStorage storage;
        StorageReference storageRef;
        Activity mAct;
        String mUid;

        /**
         * progressTick is the percent added per finished upload; totalProgressTick holds the
         * running sum as a float, so fractions are not lost before the cast to int.
         */
        float progressTick = 0.0f;
        float totalProgressTick = 0.0f;

        /**
         * Counts failures shared across the chain: it is reset once, after the DB upload succeeds,
         * and not after each image, so image failures add up toward the limit of 10.
         */
        int retryCnt = 0;

        ArrayList<String> deleteImgList = new ArrayList<String>();
        ArrayList<String> uploadFileList = new ArrayList<String>();
        ProgressDialog dialog;

        BackupCloud(Activity act, String uid) {
            mAct = act;
            mUid = uid;
            storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();

            dialog = new ProgressDialog(mAct);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(mAct.getString(R.string.backuping));
        }

        /**
         * The dialog cannot be cancelled, so the user cannot leave mid-upload; the first work step
         * runs right after it is shown.
         */
        public void start() {
            dialog.setCancelable(false);
            dialog.show();
            dialog.setProgress(0);
            makeUploadList();
        }

        /**
         * Collects the image file names referenced by every D-Day row, then sizes the progress
         * steps and starts with the database upload.
         */
        public void makeUploadList() {
            // Called before the list is built, so the images are resized for cloud backup before
            // being read for upload.
            dataMgr.resizeBmpForCloudBackup2(mAct);

            ArrayList<DDayData> dataList = dataMgr.__getDDayListForCloudNotBitmap();
            for(int i = 0; i < dataList.size(); i++) {
                DDayData item = dataList.get(i);

                // Names of 3 chars or fewer are skipped as not being real file names, and each of
                // the three slots per row is queued on its own, so a file used twice is uploaded
                // twice.
                if(item.sOpts[0] != null && item.sOpts[0].length() > 3) {
                    uploadFileList.add(item.sOpts[0]);
                }
                if(item.sIconPath != null && item.sIconPath.length() > 3) {
                    uploadFileList.add(item.sIconPath);
                }
                if(item.sMainPicPath != null && item.sMainPicPath.length() > 3) {
                    uploadFileList.add(item.sMainPicPath);
                }

            }
            // The +1 counts the DB upload as a step: with 3 images each step is 100/4 = 25, and
            // after the DB and 3 images the bar reaches 100.
            progressTick = 100.0f/(uploadFileList.size() + 1.0f);

            uploadDB();
        }

        /**
         * On success, today's date is stored as a yyyyMMdd int, which parseDateString and the
         * once-a-day checks read back; the screen then closes. On failure only a toast is shown,
         * and the screen stays open.
         */
        public void end(Boolean isSuccess) {
            dialog.dismiss();
            if(isSuccess) {
                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);

                String syear = year + "";
                // Months and days below 10 get a leading zero, so month 3 and day 5 give "...0305"
                // and the value always has 8 digits.
                String sYearMonth = (month<10)?(syear + "0" + month):(syear + month);
                String sYearMonthDay = (day<10)?(sYearMonth + "0" + day):(sYearMonth + day);

                dataMgr.setFlagData(DataMgr.FLAG_LAST_BACKUP, Integer.parseInt(sYearMonthDay));

                Toast.makeText(mAct, R.string.backup_success, Toast.LENGTH_SHORT).show();
                mAct.finish();
            }else{
                Toast.makeText(mAct, R.string.backup_fail, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uploads the head of the queue and calls itself from the success callback after removing
         * that head, so files go up one after another; an empty queue ends the backup as a
         * success.
         */
        public void uploadImg() {
            if(uploadFileList.size() == 0) {
                end(true);
                return;
            }

            // Each image is stored under the uid folder with its local name, the same path that
            // RestoreCloud.downloadImg asks for.
            StorageReference fileRef = storageRef.child(mUid + "/" + uploadFileList.get(0));
            // Create a storage reference from our app

            byte[] b = null;

            try {
                FileInputStream fis = mAct.openFileInput(uploadFileList.get(0));
                // The file is read whole into one array sized by available(), from the app's
                // private files directory that openFileInput reads.
                int fileLength= fis.available();

                b = new byte[fileLength];
                fis.read(b);    //스트림으로 읽기
                fis.close();
            } catch (Exception e) {
                b = null;
            }

            // A file that could not be read ends the whole backup at once, without retrying.
            if(b != null) {
                UploadTask uploadTask = fileRef.putBytes(b);
                uploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Handle unsuccessful uploads
                        retryCnt++;
                        // A failed upload retries the same head file, because it is removed only
                        // on success.
                        if(retryCnt < 10) {
                            uploadImg();
                        }else{
                            end(false);
                        }
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The head is removed only after its upload succeeds, which is what makes
                        // a retry resend the same file.
                        uploadFileList.remove(0);

                        totalProgressTick += progressTick;
                        dialog.setProgress((int)totalProgressTick);

                        uploadImg();
                    }
                });
            }else{
                end(false);
            }
        }

        /**
         * Uploads the database file that getDatabasePath resolves for "DayDay.db" to
         * uid/DayDay.db, retrying up to 10 times before it fails the backup.
         */
        public void uploadDB() {
            StorageReference dbRef = storageRef.child(mUid + "/DayDay.db");

            byte[] b = null;

            try {
                InputStream fis = new FileInputStream(mAct.getDatabasePath("DayDay.db"));
                int fileLength= fis.available();

                b = new byte[fileLength];
                fis.read(b);    //스트림으로 읽기
                fis.close();
            } catch (Exception e) {
                b = null;
            }

            if(b != null) {
                UploadTask uploadTask = dbRef.putBytes(b);
                uploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Handle unsuccessful uploads
                        retryCnt++;
                        if(retryCnt < 10) {
                            uploadDB();
                        }else{
                            end(false);
                        }
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        totalProgressTick += progressTick;
                        dialog.setProgress((int)totalProgressTick);

                        // Resetting here gives the image phase its own shared budget of 10
                        // failures.
                        retryCnt = 0;
                        uploadImg();
                    }
                });
            }else{
                end(false);
            }
        }

    }

    interface OnMyBabyRestoreListener {
        void onResult(int result);
    }

    /**
     * Restores in two phases: it downloads the database and copies it into place, then reads the
     * restored rows to learn which images to download one by one. A success refreshes the main
     * list, the notifications and the alarms.
     */
    class RestoreCloud {
        FirebaseStorage storage;
        StorageReference storageRef;
        Activity mAct;
        String mUid;

        float progressTick = 0.0f;
        float totalProgressTick = 0.0f;

        int retryCnt = 0;

        ArrayList<String> downloadFileList = new ArrayList<String>();
        ProgressDialog dialog;
        /**
         * The temp file for the download in flight, shared by the success callback; each download
         * step creates a new one before its request.
         */
        File localFile = null;

        RestoreCloud(Activity act, String uid) {
            mAct = act;
            mUid = uid;
            storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();

            dialog = new ProgressDialog(mAct);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(mAct.getString(R.string.restoring));
        }

        /**
         * The database must come first, because the image list is read from the restored database.
         */
        public void start() {
            dialog.setCancelable(false);
            dialog.show();
            dialog.setProgress(0);

            //1.DB
            downloadDB();
        }

        /**
         * A new DataMgr replaces the activity's shared one after the downloaded database has been
         * copied in, so the rows come from the restored data; end() and later code use this same
         * instance.
         */
        public void makeDownloadList() {

            dataMgr = new DataMgr(mAct);

            ArrayList<DDayData> dataList = dataMgr.__getDDayListForCloudNotBitmap();
            for(int i = 0; i < dataList.size(); i++) {
                DDayData item = dataList.get(i);

                if(item.sOpts[0] != null && item.sOpts[0].length() > 3) {
                    downloadFileList.add(item.sOpts[0]);
                }
                if(item.sIconPath != null && item.sIconPath.length() > 3) {
                    downloadFileList.add(item.sIconPath);
                }
                if(item.sMainPicPath != null && item.sMainPicPath.length() > 3) {
                    downloadFileList.add(item.sMainPicPath);
                }

            }
            // The DB phase already set progress to 10, so the images share the other 90: with 3
            // files each adds 30. With zero files this float division gives Infinity, but
            // downloadImg ends at once and never uses it.
            progressTick = 90.0f/downloadFileList.size();

            downloadImg();
        }

        /**
         * Downloads the head of the queue to a temp file, copies it into the app's storage under
         * the same name, and recurses; an empty queue finishes the restore.
         */
        public void downloadImg() {
            if(downloadFileList.size() == 0) {
                end(true);
                return;
            }

            StorageReference fileRef = storageRef.child(mUid + "/" + downloadFileList.get(0));

            localFile = null;
            try {
                localFile = File.createTempFile("temp", "jpg");
            } catch (Exception e) {

            }

            if(localFile != null) {
                fileRef.getFile(localFile)
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Local temp file has been created
                                boolean isSuccess = MyBabyBitmap.copyFileToPeakage(mAct, localFile, downloadFileList.get(0));
                                // A failed copy stops the restore with a failure and leaves the
                                // temp file in place.
                                if(!isSuccess) {
                                    end(false);
                                    return;
                                }

                                // The head is removed only after both the download and the copy
                                // succeed, so a retry fetches the same file again.
                                downloadFileList.remove(0);
                                localFile.delete();

                                totalProgressTick += progressTick;
                                dialog.setProgress((int)totalProgressTick);

                                downloadImg();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {

                        // The exception is cast to StorageException, and a missing object is
                        // reported as "no backup" without retry and without calling end(), so the
                        // screen stays open.
                        StorageException ex = (StorageException)exception;
                        if(ex.getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            dialog.dismiss();
                            Toast.makeText(mAct, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                        }else{
                            // Other errors retry the same file, sharing one counter with
                            // downloadDB, since retryCnt is never reset in this class; 10 failures
                            // in total fail the restore.
                            retryCnt++;
                            if(retryCnt < 10) {
                                downloadImg();
                            }else{
                                end(false);
                            }
                        }

                    }
                });

            }else{
                end(false);
            }

        }

        /**
         * Downloads uid/DayDay.db to a temp file, copies it into place under the name "DayDay.db",
         * and only then builds the image list from it.
         */
        public void downloadDB() {

            StorageReference dbRef = storageRef.child(mUid + "/DayDay.db");

            localFile = null;
            try {
                localFile = File.createTempFile("DayDay", "db");
            } catch (Exception e) {

            }

            if(localFile != null) {
                dbRef.getFile(localFile)
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Local temp file has been created
                                boolean isSuccess = MyBabyBitmap.copydbFileToPeakage(mAct, localFile, "DayDay.db");
                                if(!isSuccess) {
                                    end(false);
                                    return;
                                }

                                localFile.delete();

                                // Progress is fixed at 10 once the database is in, matching the 90
                                // left for images in makeDownloadList.
                                totalProgressTick = 10.0f;
                                dialog.setProgress((int)totalProgressTick);

                                makeDownloadList();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {

                        StorageException ex = (StorageException)exception;
                        if(ex.getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            dialog.dismiss();
                            Toast.makeText(mAct, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                        }else{
                            retryCnt++;
                            if(retryCnt < 10) {
                                downloadDB();
                            }else{
                                end(false);
                            }
                        }

                    }
                });

            }else{
                end(false);
            }

        }

        /**
         * On success, rebuilds the rounded "w.png" copies, clears and reschedules notifications
         * and alarms, records today as the last restore, returns RESULT_OK and closes; on failure
         * it shows a toast and keeps the screen open.
         */
        public void end(Boolean isSuccess) {

            if(isSuccess) {
                ArrayList<DDayData> dataList = dataMgr.__getDDayListForCloudNotBitmap();
                for(int i = 0; i < dataList.size(); i++) {
                    DDayData item = dataList.get(i);

                    if(item.sOpts[0] != null && item.sOpts[0].length() > 3) {
                        // The last 4 chars are dropped and "w.png" is appended, so "abc.jpg"
                        // becomes "abcw.png"; the length > 3 check above keeps the array size from
                        // going negative.
                        char[] temp = new char[item.sOpts[0].length()-4];
                        item.sOpts[0].getChars(0, item.sOpts[0].length()-4, temp, 0);
                        String path = String.valueOf(temp) + "w.png";
                        Bitmap bmp = dataMgr.setImgBitmap(item.sOpts[0]);

                        Bitmap newBmp = MyBabyBitmap.getRoundedBitmap(mAct, bmp);
                        MyBabyBitmap.widgetFile(mAct, newBmp, path);
                    }
                    if(item.sIconPath != null && item.sIconPath.length() > 3) {
                        char[] temp = new char[item.sIconPath.length()-4];
                        item.sIconPath.getChars(0, item.sIconPath.length()-4, temp, 0);
                        String path = String.valueOf(temp) + "w.png";
                        Bitmap bmp = dataMgr.setImgBitmap(item.sIconPath);
                        Bitmap newBmp = MyBabyBitmap.getRoundedBitmap(mAct, bmp);
                        MyBabyBitmap.widgetFile(mAct, newBmp, path);
                    }

                }

                //DDay 설정하기
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // All notifications are cancelled, so ones built from the old data disappear
                // before barAlarm and makeDDayAlarm post new ones from the restored list.
                notificationManager.cancelAll();

                // The static list shared with MainListActivity is reloaded in the stored sort
                // order and reordered by bookmark, so the main screen shows restored rows even
                // when it is not reloaded directly.
                int sort = dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0);
                MainListActivity.dataList = dataMgr.getDDayList(sort);
                dataMgr.reorderDDay(MainListActivity.dataList, dataMgr.getBookMark());

                // Today's date goes through PR.convertYYYYMMDD, which feeds the same yyyyMMdd
                // parse that isAvailableRestore uses to block a second restore today.
                dataMgr.setFlagData(DataMgr.FLAG_CLOUD_NEW, 1);
                dataMgr.setFlagData(DataMgr.FLAG_LAST_RESTORE, Integer.parseInt(PR.convertYYYYMMDD(Calendar.getInstance())));

                // A live main screen reloads itself along with the restored photo-theme flag;
                // otherwise only the static adapter, if any, is told that the data changed.
                if(PR.mMainListActivity != null) {
                    MainListActivity.mPhotoThemeFlag = dataMgr.getFlagData(DataMgr.FLAG_PHOTO_THEME, 0);
                    PR.mMainListActivity.reloadList();
                }else{
                    if(MainListActivity.m_adapter != null)
                        MainListActivity.m_adapter.notifyDataSetChanged();
                }

                //아이콘 변경
                PR.barAlarm(BackUpActivity.this, dataMgr, MainListActivity.dataList);
                PR.makeDDayAlarm(BackUpActivity.this, dataMgr);
                PR.startOneDayAlarm(BackUpActivity.this);
                Toast.makeText(BackUpActivity.this, getString(R.string.restore_success), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

                // RESULT_OK tells the calling activity that the data was replaced.
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.hold,R.anim.leftout);
            }else{
                Toast.makeText(mAct, R.string.restore_fail, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }

    }



}
