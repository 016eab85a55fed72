/*
 * Opens the greenDAO database and a private preferences file in attachBaseContext and keeps them
 * in static fields, which getDaoSession and getPreferences hand to the rest of the app. onCreate
 * then initialises the Baidu map SDK and the image loader, starts the app's push service and
 * registers the lock-screen receiver.
 */
package com.cl.jhws2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.SDKInitializer;
import com.cl.jhws2.dao.DaoMaster;
import com.cl.jhws2.dao.DaoSession;
import com.cl.jhws2.receive.LockScreenReceiver;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GalbsApplication extends Application{

    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    private static SQLiteDatabase database;

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Guarded by isInited so a second call leaves the first configuration in place; LIFO loads the
     * most recently requested images first, and MD5 names keep disk cache file names valid for any
     * URL.
     */
    private synchronized void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
    }

    public  static synchronized DaoSession getDaoSession(){
        return daoSession;
    }

    private void startPushService() {
        final Intent intent = new Intent("com.quamevia.cloud.push.START_PUSH_LISTENER_ACTION");
        intent.setFlags(4097);
        // Setting the package makes the intent explicit to this app, which Android requires for
        // starting services.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * 初始化和打开数据库
     */
    private void initDatabase(){
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version
        // changes, so stored rows are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,"galbs.db",null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        // One session is created here and returned to every caller of getDaoSession.
        daoSession = daoMaster.newSession();
    }

    /**
     * The database and preferences are opened before anything else can ask for them, since
     * getDaoSession and getPreferences return null until this runs; the host may create the
     * manifest's receivers before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initDatabase();
        preferences = getSharedPreferences("com.android.cl.jhws2.GALBS_SPF_FILE_NAME",
                Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = getApplicationContext();

        // The Baidu map SDK must be initialised before its map views are used, so it runs first
        // here.
        SDKInitializer.initialize(this);

        initImageLoader(context);
        startPushService();
        // Android sends SCREEN_OFF only to receivers registered from code, not to the manifest's.
        registerReceiver(new LockScreenReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
