/*
 * Lets the user pick an address and returns it to the calling screen as result code 1, with the
 * extras "change01" (place name), "lat" and "lon" (as strings) and "city1". The address can come
 * from three places. The first is the device's current place from GDLocationUtil, which is turned
 * into coordinates by a geocode search when tapped. The second is a keyword POI search run in the
 * city held in city1, and the third is earlier picks stored in the SQLite table "pengyouinfo".
 * Choosing a search hit also appends it to that table, and chaxun reads the table back to fill the
 * history list on the next opening.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.GDLocationUtil;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HistoricalRecordsmodel;
import amaq.tinymed.model.bean.PoiModel;
import amaq.tinymed.uitl.MyDBHelper;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.HistoricalRecordsAdaoter;
import amaq.tinymed.view.adapter.PoiSearchAdapter;
import amaq.tinymed.view.custom.NestedListView;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.ArrayList;

public class ChangeLocationActivity extends BaseActivity {

    /**
     * Place name shown as the current location. It starts as placeholder text and is replaced by
     * the POI name from each location callback. It is also the name geocoded when dq_dizhi is
     * tapped.
     */
    String dizhi="定位中....";
    /**
     * POI hits of the latest search. Seach clears and refills it, and the search-list click
     * handler indexes into it by row position, so it must stay in step with the adapter shown.
     */
    ArrayList<PoiModel> list=new ArrayList<>();
    TextView dq_dizhi;
    ListView changelocation_listview;
    PoiSearch poiSearch;
    PoiModel poiModel;
    RelativeLayout no_messge;
    LinearLayout   Lin_ser,Lin_listview;
    /**
     * City used for POI searches and returned with search picks. init overwrites it from
     * preferences, and the city picker result overwrites it later.
     */
    String city1="成都市";
    /**
     * History rows loaded by chaxun; the history list click handler indexes into it by position.
     */
    ArrayList<HistoricalRecordsmodel> historyRecords=new ArrayList<>();
    SQLiteDatabase database;
    MyDBHelper dbHelper;
    ContentValues contentValues;
    ImageView refreshIcon ;
    String   province="四川省";
    /**
     * Text captured in beforeTextChanged, which afterTextChanged reads to choose which panel is
     * visible.
     */
    private CharSequence temp;

    /**
     * The city button opens CityPickerActivity with request code COOOODE, and onActivityResult
     * handles the answer.
     */
    @OnClick({R.id.mSearch, R.id.tv_refresh, R.id.top_btn_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                this.finish();
                break;
            case R.id.mSearch:
                Intent intent = new Intent(this, CityPickerActivity.class);
                startActivityForResult(intent, COOOODE);
                break;
            case R.id.tv_refresh:
                // Spins the refresh icon and asks for a fresh location; the callback overwrites
                // dizhi and the shown text with the new POI name.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                refreshIcon.startAnimation(animation);
                GDLocationUtil.getLocation(new GDLocationUtil.MyLocationListener() {
                    @Override
                    public void result(AMapLocation location) {
                        dizhi=location.getPoiName();
                        dq_dizhi.setText(dizhi);
                        Log.e("wh",location.getLatitude()+"==="+location.getLongitude());
                    }
                });
                break;
        }
    }

    @BindView(R.id.mEdSeach)
    EditText mEdSeach;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.mSearch)
    TextView mSearch;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_location);
        // Binding must come before init, which writes to the bound mEdSeach and mSearch. init also
        // creates dbHelper and finds no_messge, both used just below, so this order is required.
        ButterKnife.bind(this);
        init();
        // Shows the history list when at least one stored pick exists, otherwise the empty-state
        // view.
        historyRecords=chaxun();
        if (historyRecords.size()>0){
            no_messge.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            HistoricalRecordsAdaoter historicalRecordsAdaoter = new HistoricalRecordsAdaoter(historyRecords, this);
            mListView.setAdapter(historicalRecordsAdaoter);
        }else {
            no_messge.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        // Tapping the current-location text geocodes its name; the result is returned from
        // getLatlon's callback, not here.
        dq_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLatlon(dizhi);

            }
        });
    }

    /**
     * Sets up the database helper, location helper, default city and view lookups, and requests
     * the first location fix. It then installs the search watcher and both list click handlers.
     */
    public void init() {
        dbHelper = MyDBHelper.getInstance(ChangeLocationActivity.this);
        GDLocationUtil.init(this);
        mEdSeach.setHint("请输入你要搜索的地址");
        // The saved city is used unless it reads as the text "null" or is empty, in which case 成都市
        // is the fallback; either way the city button shows it.
        city1= PreferencesUtils.getString(ChangeLocationActivity.this,"LOCATION");
        if(city1.equals("null") || city1.equals("")) {
            city1="成都市";
            mSearch.setText(city1);
        }else{
            mSearch.setText(city1);
        }
        refreshIcon = (ImageView) findViewById(R.id.dh);
        dq_dizhi = (TextView) findViewById(R.id.dq_dizhi);
        changelocation_listview = (ListView) findViewById(R.id.changelocation_listview);
        Lin_ser   = (LinearLayout) findViewById(R.id.Lin_ser);
        Lin_listview   = (LinearLayout) findViewById(R.id.Lin_listview);
        no_messge   = (RelativeLayout) findViewById(R.id.no_messge);
        GDLocationUtil.getLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation amapLocation) {
                dizhi=amapLocation.getPoiName();
                dq_dizhi.setText(dizhi);
            }
        });
        SeachListener();
        // Picking a search hit returns it and then records it in history.
        changelocation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent=new Intent();
                mIntent.putExtra("change01",list.get(position).getTitle());
                mIntent.putExtra("lat",list.get(position).getLat());
                mIntent.putExtra("lon",list.get(position).getLon());
                mIntent.putExtra("city1", city1);
                // finish() only schedules the close, so the insert below still runs in this same
                // call.
                setResult(1,mIntent);
                finish();

                // Stores title, city and coordinates as a new row. insert returns the new row id,
                // or -1 on failure, and the check below logs which happened.
                database = dbHelper.getWritableDatabase();
                contentValues = new ContentValues();
                contentValues.put("dizhi", list.get(position).getTitle());
                contentValues.put("city", city1);
                contentValues.put("lat",list.get(position).getLat());
                contentValues.put("lon",list.get(position).getLon());
                Long num = database.insert("pengyouinfo",null,contentValues);
                if (num > 0) {
                    Log.e("wh", "保存成功" );
                } else {
                    Log.e("wh", "保存失败" );
                }
            }
        });

        // Picking a history row returns its stored values, including the city saved with it rather
        // than the current city1.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("VV",historyRecords.get(i).getLat()+","+historyRecords.get(i).getLon());
                Intent mIntent=new Intent();
                mIntent.putExtra("change01",historyRecords.get(i).getDizhi());
                mIntent.putExtra("lat",historyRecords.get(i).getLat());
                mIntent.putExtra("lon",historyRecords.get(i).getLon());
                mIntent.putExtra("city1", historyRecords.get(i).getCity());
                setResult(1,mIntent);
                finish();
            }
        });

    }
    //搜索
    public void SeachListener() {
        // Every edit launches a search for the whole new text. The result panel is shown when temp
        // is non-empty, and the Lin_ser panel when it is empty.
        mEdSeach.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs per keystroke; Seach ignores empty text and drops stale responses
                // itself.
                Seach(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(temp.length()==0){
                    Lin_ser.setVisibility(View.VISIBLE);
                    Lin_listview.setVisibility(View.GONE);
                }else{
                    Lin_ser.setVisibility(View.GONE);
                    Lin_listview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs an asynchronous POI search for di in city1, up to 30 hits, and shows them in
     * changelocation_listview; null or empty text does nothing. The list is cleared and an empty
     * adapter set before the request, so old hits disappear at once while the new ones load.
     */
    public void Seach(String di) {
        if (di != null && !di.isEmpty()) {
            list.clear();
            changelocation_listview.setAdapter(new PoiSearchAdapter(list, this));
            // Arguments are the keyword, an empty category and the city to search in.
            PoiSearch.Query query = new PoiSearch.Query(di, "", city1);
            query.setPageSize(30);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // Discards responses for text no longer in the box. Typing "a" then "ab"
                    // starts two searches, and if the "a" answer arrives after the box reads "ab",
                    // it is ignored.
                    if (!di.equals(mEdSeach.getText().toString())) return;

                    // Only code 1000 is treated as success; any other code is dropped with no
                    // message.
                    if (rCode == 1000) {
                        if (result != null && result.getPois().size() > 0) {
                            for (int i = 0; i < result.getPois().size(); i++) {
                                poiModel = new PoiModel();
                                poiModel.setTitle(result.getPois().get(i).getTitle());
                                poiModel.setSnippet(result.getPois().get(i).getSnippet());
                                // Coordinates are stored as strings built by concatenating the
                                // doubles, the form later put into the result intent and the
                                // history row.
                                poiModel.setLat(result.getPois().get(i).getLatLonPoint().getLatitude() + "");
                                poiModel.setLon(result.getPois().get(i).getLatLonPoint().getLongitude() + "");
                                list.add(poiModel);
                            }
                            // A new adapter over the refilled list replaces the empty one set
                            // before the request.
                            PoiSearchAdapter adapter = new PoiSearchAdapter(list, ChangeLocationActivity.this);
                            changelocation_listview.setAdapter(adapter);
                        } else {
                            Log.e("wh","没有搜索到位置" );
                            ToastUtils.showShort("没有搜索到位置");
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int rCode) {

                }
            });
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    private void selectAddress() {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .titleTextColor("#696969")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province(province)
                .city(city1)
                .district("武侯区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();

        //监听城市选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                String   city       = citySelected[1];
                //区县（如果设定了两级联动，那么该项返回空）
                String   district       = citySelected[2];
                //邮编
                String postcode     = citySelected[3];
                mSearch.setText(city.trim());
                city1=city.trim();
                if (!mEdSeach.getText().toString().equals("")){
                    Seach(mEdSeach.getText().toString());
                    Lin_ser.setVisibility(View.GONE);
                    Lin_listview.setVisibility(View.VISIBLE);
                }else{
                    Lin_ser.setVisibility(View.VISIBLE);
                    Lin_listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reads every row of "pengyouinfo" into historyRecords and returns that same list. Rows are
     * appended to whatever the list already holds, and a null cursor leaves it unchanged. The
     * database is closed afterwards.
     */
    public    ArrayList<HistoricalRecordsmodel> chaxun(){
        database = dbHelper.getReadableDatabase();
        //1.创建一个Cursor对象
        Cursor cursor = database.rawQuery("select * from pengyouinfo", null);
        if (cursor!=null){
            while (cursor.moveToNext()){
                //2.游标从第一行开始向下移动，获取每行中各列的值
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String dizhi = cursor.getString(cursor.getColumnIndex("dizhi"));
                String Lat = cursor.getString(cursor.getColumnIndex("lat"));
                String Lon = cursor.getString(cursor.getColumnIndex("lon"));
                String cit = cursor.getString(cursor.getColumnIndex("city"));
                //将记录添加到集合中
                HistoricalRecordsmodel historicalRecordsmodel=new HistoricalRecordsmodel();
                historicalRecordsmodel.setId(id);
                historicalRecordsmodel.setDizhi(dizhi);
                historicalRecordsmodel.setLat(Lat);
                historicalRecordsmodel.setLon(Lon);
                historicalRecordsmodel.setCity(cit);
                historyRecords.add(historicalRecordsmodel);
            }
        }
        //3.关闭数据库
        database.close();
        return historyRecords;
    }
    /**
     * 根据地址返回经纬度
     */
    private void getLatlon(final String cityName) {
        // Starts a forward geocode of cityName; the listener is attached first and the query is
        // only sent at the end, once the listener is in place.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {
                // On code 1000 with at least one address, the first address supplies the
                // coordinates and city. An empty result shows a toast, and any other code is
                // ignored.
                if (i == 1000) {
                    if (result != null&&result.getGeocodeAddressList() != null
                            &&result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longititude = address.getLatLonPoint().getLongitude();
                        String chengshi = address.getCity();
                        Log.e("纬度latitude", latitude+"");
                        Log.e("经度longititude", longititude+"");
                        Log.e("城市", chengshi+"");
                        Intent mIntent    = new Intent();
                        // The returned name is the dizhi field, not cityName; the only shown
                        // caller passes dizhi, so both match.
                        mIntent.putExtra("change01", dizhi);
                        mIntent.putExtra("lat", latitude+"");
                        mIntent.putExtra("lon", longititude+"");
                        mIntent.putExtra("city1",chengshi);
                        setResult(1, mIntent);
                        finish();
                    }else{
                        ToastUtils.showShort("地址名出错");
                    }

                }
            }
        });
        // The trimmed name is the query text and "29" is passed as the city argument.
        GeocodeQuery query = new GeocodeQuery(cityName.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);

    }
    /**
     * Request code for CityPickerActivity, matched in onActivityResult.
     */
    private int COOOODE=102;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent changes nothing, and resultCode is not checked.
        if(requestCode==COOOODE && null != data){
            // The picked city comes from the extra "LOCANTION_CITY". A non-empty search box is
            // searched again in the new city; otherwise the Lin_ser panel is shown.
            city1       = data.getStringExtra("LOCANTION_CITY");
            mSearch.setText(city1);
            if (!mEdSeach.getText().toString().equals("")){
                Seach(mEdSeach.getText().toString());
                Lin_ser.setVisibility(View.GONE);
                Lin_listview.setVisibility(View.VISIBLE);
            }else{
                Lin_ser.setVisibility(View.VISIBLE);
                Lin_listview.setVisibility(View.GONE);
            }
        }
    }
}
