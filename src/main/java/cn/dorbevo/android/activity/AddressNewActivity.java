/*
 * Collects a new receiving address and posts it to the shop API. A raw city resource is read off
 * the main thread and parsed into citysList, a flat list of City records whose level_type 1, 2 and
 * 3 mark province, city and district and whose pid points to the parent record's id. The picker
 * dialog shows cityList through one ProvinceAdapter: opening it fills cityList with provinces, and
 * each tap records that level's code and refills cityList with the tapped record's children.
 * Saving checks the four required text fields, then sends the form with the picked codes, and on
 * success brings AddressActivity back to the front.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.ProvinceAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.City;
import cn.dorbevo.android.entity.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressNewActivity extends BaseActivity<AppApplication> implements AdapterView.OnItemClickListener,View.OnClickListener {
    //声明地址子UI布局控件
    private ImageView dialog_close;
    private TextView addr_new_diqu,rb_province,rb_city,rb_district;
    private EditText addr_new_name,addr_new_number,addr_new_addr,addr_new_post;
    private Button addr_new_btn,new_clear_all;
    private LinearLayout addr_dialog;
    private RelativeLayout addr_rel_diqu;
    private CheckBox addr_def_btn;    //默认地址checkbox
    /**
     * Holds the ad_code of the picked province; it stays null until a province is tapped.
     */
    private String province;
    private ImageButton new_addr_back;
    private ListView lv_city;
    /**
     * citys holds the picked city's city_code as a string and area the picked district's ad_code;
     * both are sent unchanged when saving.
     */
    private String citys,area;
    //解析JSON数据需要用到的数据源
    private List<City> citysList = new ArrayList<>();
    /**
     * The records currently shown in the picker; onItemClick, getProvince and getCity clear and
     * refill this one list in place.
     */
    private List<City> cityList = new ArrayList<>();
    private ProvinceAdapter provinceAdapte = null;
    private City city;
    private ViewGroup  group;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_new);
        addr_rel_diqu =(RelativeLayout)findViewById(R.id.addr_rel_diqu);
        addr_dialog=(LinearLayout)findViewById(R.id.addr_dialog);
        dialog_close= (ImageView)findViewById(R.id.dialog_close);
        rb_province= (TextView)findViewById(R.id.rb_province);
        rb_city= (TextView)findViewById(R.id.rb_city);
        rb_district= (TextView)findViewById(R.id.rb_district);
        addr_new_btn =(Button)findViewById(R.id.addr_new_btn);
        new_addr_back=(ImageButton)findViewById(R.id.new_addr_back);
        new_clear_all=(Button)findViewById(R.id.new_clear_all);
        addr_new_diqu=(TextView)findViewById(R.id.addr_new_diqu);
        addr_new_name=(EditText)findViewById(R.id.addr_new_name);
        addr_new_number=(EditText)findViewById(R.id.addr_new_number);
        addr_new_addr=(EditText)findViewById(R.id.addr_new_addr);
        addr_new_post=(EditText)findViewById(R.id.addr_new_post);
        lv_city=(ListView)findViewById(R.id.lv_city);
        group =(ViewGroup)findViewById(R.id.two_layout);
        addr_def_btn=(CheckBox)findViewById(R.id.addr_def_btn);
        //设置适配器
        provinceAdapte = new ProvinceAdapter(this,cityList);
        lv_city.setAdapter(provinceAdapte);
        //解析城市数据文件
        new AsyncJson().execute();
    }

    @Override
    protected void initEvents() {
        addr_new_btn.setOnClickListener(this);
        addr_rel_diqu.setOnClickListener(this);
        dialog_close.setOnClickListener(this);
        new_addr_back.setOnClickListener(this);
        new_clear_all.setOnClickListener(this);
        lv_city.setOnItemClickListener(this);
        rb_province.setOnClickListener(this);
        rb_city.setOnClickListener(this);
        rb_district.setOnClickListener(this);
    }

    /**
     * 解析JSON城市文件
     */
    public String analysisJson(){
        InputStream inputStream = getResources().openRawResource(R.raw.city);
        return getString(inputStream);
    }
    class AsyncJson extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread and returns the whole file as one string.
            return analysisJson();
        }

        @Override
        protected void onPostExecute(String s) {
            JSONObject jsonObject= JSON.parseObject(s);
            // The records sit in the top-level "RECORDS" array of the file.
            citysList = JSON.parseArray(jsonObject.getString("RECORDS"), City.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取到当前的点击的item 中的数据
        city = (City)parent.getItemAtPosition(position);
        if(city.getLevel_type() == 1){
            rb_province.setText(city.getName());
            province = city.getAd_code();
            cityList.clear();
        }else if(city.getLevel_type() == 2){
            citys = city.getCity_code() + "";
            rb_city.setText(city.getName());
            cityList.clear();
        }else if(city.getLevel_type() == 3){
            area = city.getAd_code();
            rb_district.setText(city.getName());
            addr_new_diqu.setText(city.getFormatted_name());
            addr_dialog.setVisibility(View.GONE);
        }
        // getCity runs for every level, using the tapped record's id as the parent id to match.
        getCity(city.getId());
        provinceAdapte.setData(cityList);
        provinceAdapte.update();   //刷新数据

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_addr_back:
                finish();
                break;
            case R.id.new_clear_all:
                clar();
                break;
            case R.id.addr_rel_diqu:         //选择省市区
                // The titles are reset and cityList cleared before getProvince, so provinces are
                // not added on top of an earlier list.
                initializeCityRb_Title();
                getProvince();
                addr_new_number.clearFocus();
                // The soft keyboard is hidden so that it does not cover the dialog that is about
                // to be shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addr_new_number.getWindowToken(), 0);
                provinceAdapte.setData(cityList);
                provinceAdapte.update();   //刷新数据
                addr_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.addr_new_btn:    //确认保存信息添加到网络服务器
                User user = BaseAuth.getUser(application);
                HashMap<String, String> amap = new HashMap<>();
                amap.put("mid", "" + user.getId());
                 // The request is sent only when check finds all four required fields filled.
                 if(check()){
                Address(amap);  //添加地址
                 }
                break;
            case R.id.dialog_close:
                // Clearing the list means the next opening of the picker starts from an empty
                // list.
                cityList.clear();
                addr_dialog.setVisibility(View.GONE);
                break;
            case R.id.rb_province:
                // Tapping the province title goes back to the province level, throwing away the
                // city and district steps.
                initializeCityRb_Title();
                getProvince();
                provinceAdapte.update();
                break;
            case R.id.rb_city:
                // The city and district titles only warn while the level before them still shows
                // its placeholder; otherwise a tap on them does nothing.
                if(rb_province.getText().toString().equals("选择省")){
                    showToast("请选择你所在的省份！");
                }
                break;
            case R.id.rb_district:
                if(rb_city.getText().toString().equals("选择市")){
                    showToast("请选择你所在的城市！");
                }
                break;
        }
    }
    /**
     * 省市区转字符串
     */
    public String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // The file is decoded as UTF-8 so Chinese place names read correctly.
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // Lines are joined with no separator, which is enough for JSON since line breaks
            // between tokens carry no meaning.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 加载省份
     * 从 citysList 中取出所有省级节点
     */
    public void getProvince(){
        // Adds without clearing first, so callers must clear cityList before calling or the
        // provinces are appended twice.
        for(City city : citysList){
            if(city.getLevel_type() == 1){
                cityList.add(city);
            }
        }
    }
    //加载城市
    public void getCity(int pid){
        for(City city : citysList){
            // Keeps records whose pid equals the tapped record's id; a record with no children
            // adds nothing.
            if(city.getPid() == pid){
                cityList.add(city);
            }
        }
    }
    //添加地址到网络服务器
    public void Address(HashMap<String, String> amap) {
        // 填写接口参数
        showLoading();
        HashMap<String,String> params = new HashMap<>();
        // Text fields are trimmed before sending, while province, city and area come from the last
        // picker taps.
        params.put("name",addr_new_name.getText().toString().trim());
        params.put("mobile",addr_new_number.getText().toString().trim());
        params.put("procityarea",addr_new_diqu.getText().toString().trim());
        params.put("address",addr_new_addr.getText().toString().trim());
        params.put("province",province);
        params.put("city",citys);
        params.put("area",area);
        params.put("mid", "" + BaseAuth.getUser(this).getId());
        // When the box is unchecked the def key is left out of the request entirely rather than
        // sent as another value.
        if(addr_def_btn.isChecked()){
            params.put("def","1");
        }
        VolleyUtils.getInstance(this).doPostStringRequest("http://api.shop.example/?a=ReceiversAdd", params,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObject= JSON.parseObject(response);
                                // Here only code "0" counts as failure and any other value counts
                                // as success, the opposite test to the one AddressActivity
                                // applies.
                                if(jsonObject.getString("code").equals("0")){
                                    showToast(jsonObject.getString("msg"));
                                }else{
                                    showToast(jsonObject.getString("msg"));
                                    finish();
                                    // CLEAR_TOP with SINGLE_TOP brings the existing
                                    // AddressActivity back to the front instead of stacking a
                                    // second copy on top of it; its onResume then reloads the
                                    // list.
                                    startActivity(new Intent(AddressNewActivity.this, AddressActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                }
                                dismissLoading();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(R.string.network_error);
                                dismissLoading();
                            }
                        }
                );
    }

    //地址检测
    public boolean check(){
        //验证收货人地址
        String name = addr_new_name.getText().toString();
        // Fields are compared untrimmed, so a value made only of spaces passes this check even
        // though Address sends it trimmed.
        if("".equals(name)){
            showToast("请输入收货人!");
            return false;
        }
        //检验电话号码
        String phone = addr_new_number.getText().toString();
        if("".equals(phone)){
            showToast("请输入电话号码!");
            return false;
        }

        //检验地区
        String diqu = addr_new_diqu.getText().toString();
        if("".equals(diqu)){
            showToast("请选择地区!");
            return false;
        }
        //验证详细的收货地址
        String address = addr_new_addr.getText().toString();
        if("".equals(address)){
            showToast("请输入详细地址");
            return false;
        }
        return true;
    }
    public void initializeCityRb_Title(){
        // The placeholder texts set here are the ones the rb_city and rb_district taps compare
        // against.
        cityList.clear();
        rb_province.setText("选择省");
        rb_city.setText("选择市");
        rb_district.setText("选择区/县");
    }
    //重新填写地址后初始化数据
    public void clar(){
        // Only the visible text is reset; province, citys and area keep their earlier picks until
        // the picker replaces them.
        addr_new_diqu.setText("省/市/区");
        addr_new_name.setText("");
        addr_new_number.setText("");
        addr_new_addr.setText("");
        addr_new_post.setText("");
        addr_new_diqu.setText("");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping both lists releases the parsed city data once the screen is destroyed.
        if(citysList!=null){
            citysList=null;
        }
        if(cityList!=null){
            cityList=null;
        }
    }

}
