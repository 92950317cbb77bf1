/*
 * Stores two kinds of SDK records in a local SQLite database: log entries in T_EVENLOG and order
 * records in T_ORDER, each tagged with an accId. Callers pass in a SQLiteDatabase, and every
 * insert, delete and query method here closes it before returning, so each call needs a freshly
 * opened database from this helper. Inserts take accId from PreferenceUtil's user info and skip
 * the write when there is none. Queries filter by an accId the caller supplies and return rows in
 * insertion order by id.
 */
package com.selvidor.androidsdk.hcsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvenDBHelper extends SQLiteOpenHelper {
    private String tableName = "T_EVENLOG";
    private String orderTable = "T_ORDER";

    public EvenDBHelper(Context context) {//创建数据库evenLog.db
        // SQLiteOpenHelper compares version 11 with the version stored on the device; a device
        // with an older stored version runs onUpgrade instead of onCreate.
        super(context, "evenLog.db", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {//创建表T_EVENLOG和T_ORDER

        // This column order fixes the cursor positions that queryAll reads by index: 1 is logId, 2
        // is accId and 3 is logMSg.
        String sql = "CREATE TABLE " +tableName+
                "(id integer primary key autoincrement"
                +",logId varchar(50)"
                +",accId varchar(50)"
                +",logMSg varchar(50)"+")";

        // This column order fixes the cursor positions that queryOrderList reads by index: 1 is
        // orderId, 2 is cp_order_id, 3 is accId and 4 is orderMsg.
        String orderSql = "CREATE TABLE " +orderTable+
                "(id integer primary key autoincrement "
                +",orderId varchar(50)"
                +",cp_order_id varchar(50)"
                +",accId varchar(50)"
                +",orderMsg varchar(200)"
                +")";

        db.execSQL(sql);
        db.execSQL(orderSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//表更新
        // An upgrade from any oldVersion only adds T_ORDER when it is missing; T_EVENLOG and all
        // existing rows are left as they are.
        String orderSql = "CREATE TABLE IF NOT EXISTS " +orderTable+
                "(id integer primary key autoincrement "
                +",orderId varchar(50)"
                +",cp_order_id varchar(50)"
                +",accId varchar(50)"
                +",orderMsg varchar(200)"
                +")";
        db.execSQL(orderSql);
    }

    public void insertLog(SQLiteDatabase sqLiteDatabase, String logId, String logMSG){//添加数据
          // Without user info there is no accId to tag the row with, so the database is closed and
          // nothing is written.
          if (PreferenceUtil.getInstance().getUserInfo() == null){
              sqLiteDatabase.close();
              return;
          }
        ContentValues contentValues = new ContentValues();
        contentValues.put("logId", logId);
        contentValues.put("accId", PreferenceUtil.getInstance().getUserInfo().getAccid());
        contentValues.put("logMSg", logMSG);
        //sqLiteDatabase:要操作的数据库  ； tableName：要操作的表；nullColumnHack：空列的默认值，一般写null；contentValues：要添加的数据
        sqLiteDatabase.insert(tableName, null, contentValues);
        Log.e("SQLiteDatabase:添加logid：",logId);
        sqLiteDatabase.close();

    }

    public void insertOrder(SQLiteDatabase sqLiteDatabase, String orderId,String cp_order_id, String orderMsg){//添加数据
        if (PreferenceUtil.getInstance().getUserInfo() == null){
            sqLiteDatabase.close();
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("orderId", orderId);
        contentValues.put("cp_order_id", cp_order_id);
        contentValues.put("accId", PreferenceUtil.getInstance().getUserInfo().getAccid());
        contentValues.put("orderMsg", orderMsg);
        //sqLiteDatabase:要操作的数据库  ； tableName：要操作的表；nullColumnHack：空列的默认值，一般写null；contentValues：要添加的数据
        sqLiteDatabase.insert(orderTable, null, contentValues);
        Log.e("SQLite:添加orderId：",orderId);
        sqLiteDatabase.close();

    }

    /**
     * Removes every order row with this orderId, so repeated inserts of the same orderId are all
     * cleared at once.
     */
    public void deleteByOrderId(SQLiteDatabase sqLiteDatabase,  String orderId){//删除数据，orderId：键值
        sqLiteDatabase.delete(orderTable," orderId = ?",new String[]{orderId});
        sqLiteDatabase.close();
        Log.i("SQLite:删除orderId：", orderId+"删除成功！");
    }
    /**
     * Clears the orders of every account, not only the current one.
     */
    public void deleteOrderTable(SQLiteDatabase sqLiteDatabase){//删除所有订单数据
        sqLiteDatabase.delete(orderTable,null,null);
        sqLiteDatabase.close();
    }


    public List queryOrderList(SQLiteDatabase sqLiteDatabase, String accId){//查询该用户下所有记录
        // Passing null for the columns selects all of them in table order, which the index reads
        // below depend on.
        Cursor cursor = sqLiteDatabase.query(orderTable,null,"accId = ?",new String[]{accId},null,null,"id ASC");//根据accId查询
        List<SqlOrderInfo> orderList = new ArrayList<>();
        while (cursor.moveToNext()){
            SqlOrderInfo sqlOrderInfo = new SqlOrderInfo();

            int id = cursor.getInt(cursor.getColumnIndex("id"));//key值
            // Positions follow the CREATE TABLE order, so index 2 is cp_order_id and index 3 is
            // accId, not the reverse.
            String orderId = cursor.getString(1);
            String accId1 = cursor.getString(3);
            String cp_order_id = cursor.getString(2);
            String orderMsg = cursor.getString(4);

            sqlOrderInfo.setCp_order_id(cp_order_id);
            // The SDK's orderId becomes sdk_order_id and the stored orderMsg becomes the payload.
            sqlOrderInfo.setSdk_order_id(orderId);
            sqlOrderInfo.setPayload(orderMsg);

            orderList.add(sqlOrderInfo);//将记录放入列表中
        }
        Log.e("SQLite:所有补单查询：",accId+"（" + orderList.size() +"）");
        cursor.close();
        sqLiteDatabase.close();
        return orderList;
    }

    /**
     * Removes every log row with this logId.
     */
    public void deleteByLogId(SQLiteDatabase sqLiteDatabase,  String logId){//删除数据，logId：键值
        sqLiteDatabase.delete(tableName," logId = ? ",new String[]{logId});
        Log.e("SQLiteDatabase:删除logid：",logId);
        sqLiteDatabase.close();
    }

    /**
     * Clears the log rows of every account.
     */
    public void deleteTable(SQLiteDatabase sqLiteDatabase){//删除数据所有
        sqLiteDatabase.delete(tableName,null,null);
        sqLiteDatabase.close();
    }

    public List queryAll(SQLiteDatabase sqLiteDatabase, String accId){//查询所有记录
        Cursor cursor = sqLiteDatabase.query(tableName,null,"accId = ?",new String[]{accId},null,null,"id ASC");//根据accId查询
        List<Object> objectList = new ArrayList<>();
        while (cursor.moveToNext()){
            HashMap<String,Object> map = new HashMap<>();

            int id = cursor.getInt(cursor.getColumnIndex("id"));//key值
            String logId = cursor.getString(1);
            String accId1 = cursor.getString(2);
            String logMSG = cursor.getString(3);
            map.put("logId",logId);//添入一条记录（记录用值对方式写入）
            map.put("logMSG",logMSG);//添入一条记录（记录用值对方式写入）
            // Each stored logMSg is turned back into an object through GsonUtil.json2Bean, so the
            // list holds parsed values rather than the raw strings.
            objectList.add(GsonUtil.json2Bean(logMSG, Object.class));//将解析后的记录放入列表中
        }
        Log.e("SQLiteDatabase:查询出：",accId+"（" + objectList.size() +"）");
        cursor.close();
        sqLiteDatabase.close();
        return objectList;
    }

}
