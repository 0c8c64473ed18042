/*
 * Opens or creates Tinymed.db in the app's files directory at schema version 2, through a
 * double-checked-locking singleton. onCreate builds the pengyouinfo table with an integer key and
 * four varchar columns. onUpgrade runs nothing, so an existing database keeps its current tables
 * when the version rises.
 */
package amaq.tinymed.uitl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *SQLitOpenHelper 是一个抽象类并实现了SQLiteDatabase 的功能，因此可以显示一个数据库的创建和升级
 */
public class MyDBHelper extends SQLiteOpenHelper {

    /**
     * Volatile so that threads passing the unlocked null check see a fully constructed helper.
     */
    private volatile static MyDBHelper uniqueInstance;

    //数据库名，打开或创建数据库文件
    public MyDBHelper(Context context, String name, int version) {
       super(context, name, null,version);
    }

    //获取单例
    public static MyDBHelper getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (MyDBHelper.class) {
                if (uniqueInstance == null) {
                    // Only the first caller's context determines the path; contexts passed in
                    // later calls are ignored once the instance exists.
                    uniqueInstance = new MyDBHelper(context,context.getFilesDir().getAbsolutePath() + "/Tinymed.db",2);
                }
            }
        }
        return uniqueInstance;
    }

    //在数据库第一次生成的时候会调用这个方法
    @Override
    public void onCreate(SQLiteDatabase db) {
        //朋友圈列表
        String CREATE_TWITTER_PRODUCT = "create table if not exists pengyouinfo("+
                "id Integer Primary key,"+
                "dizhi varchar(100),"+
                "city varchar(100),"+
                "lat varchar(100)  ,"+
                "lon varchar(100))";
        // "if not exists" makes a repeated run leave an existing table and its rows intact.
        db.execSQL(CREATE_TWITTER_PRODUCT);

    }

    //更改数据库的时候
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
