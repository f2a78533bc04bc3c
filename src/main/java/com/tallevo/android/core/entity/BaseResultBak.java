/*
 * Parses a {code, msg, data} reply into entities of one class chosen by the caller. parse sets
 * code and msg, then setResult tries data first as a JSON array, filling datas. Failing that, it
 * reads data as a single object and fills data. json2model builds each instance by reflection,
 * recursing for nested entities and typed lists. Failures are logged or swallowed rather than
 * thrown, so parse always returns a result, possibly partly filled.
 */
package com.tallevo.android.core.entity;

import android.util.Log;

import com.tallevo.android.core.log.L;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的消息实体类 网络返回的json格式为 {"code":"", "msg":"", "data":{}} 【data】数据可能是多个或者个,
 * 使用getResult()获取
 * 
 */
public class BaseResultBak {

    /**
     * 错误
     */
    public static final int ERROR = 0;
    /**
     * 完成 Task Completion
     */
    public static final int SUCCESS = 1;
    private static final String TAG = "BaseResultBak";

    private int code;
    private String msg;
    /**
     * The raw data text, kept whether or not it parsed.
     */
    private String src;
    /**
     * Starts as an empty placeholder, so getData returns that placeholder when data held an array
     * or failed to parse.
     */
    private BaseEntity data = new BaseEntity();
    private List<? extends BaseEntity> datas = new ArrayList<BaseEntity>();

    public int getCode() {
        return code;
    }

    protected void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    protected void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Get object <br>
     * If the object is null, output an error log
     */
    public BaseEntity getData() {
        if (data == null) {
            L.d(TAG, "result data object is null");
        }
        return data;
    }

    /**
     * Get list object<br>
     * If the list object is null or empty, return null
     */
    public List<? extends BaseEntity> getDatas() {
        // An empty array such as "[]" leaves datas empty, so this returns null as if nothing had
        // been sent.
        return datas == null || datas.size() == 0 ? null : datas;
    }

    /**
     * Set result
     */
    protected void setResult(Class<? extends BaseEntity> cls, String result) {
        src = result;
        // An empty string leaves both data and datas at their defaults.
        if (result.length() > 0) {
            try {
                L.d(TAG, "reflection datas");
                // Text that isn't an array makes this constructor throw, so the catch below
                // retries it as a single object.
                JSONArray arr = new JSONArray(result);
                List<BaseEntity> items = new ArrayList<BaseEntity>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    items.add(json2model(cls, obj));
                }
                // datas is replaced only after every element has been built.
                datas = items;
            } catch (Exception e) {
                try {
                    L.d(TAG, "reflecation data");
                    JSONObject obj = new JSONObject(result);
                    // If this also fails, the error is dropped and data keeps its placeholder.
                    data = json2model(cls, obj);
                } catch (Exception e1) {
                }
            }
        }

    }

    /**
     * json to model
     * 
     * @param cls
     *            model class
     * @param obj
     *            json object
     * @return model
     * @throws Exception
     * @exclude
     */
    private <E extends BaseEntity> E json2model(Class<? extends BaseEntity> cls, JSONObject obj) throws Exception {
        // Any exception other than NoSuchFieldException, including a nested-entity error, stops
        // reading further keys. The instance is then returned as filled so far, or null if it
        // could not be created.
        BaseEntity entity = null;
        try {
            entity = cls.newInstance();
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String varField = it.next();
                try {
                    // Only fields declared on cls itself are matched; an unknown key is logged and
                    // skipped.
                    Field field = cls.getDeclaredField(varField);
                    field.setAccessible(true);

                    // 根据类型，生成对应的值
                    Class fieldType = field.getType();
                    // Each branch converts the JSON value to the field's type, and types with no
                    // branch, such as long or boolean, are skipped silently.
                    if (String.class.isAssignableFrom(fieldType)) {
                        String varValue = obj.getString(varField);
                        field.set(entity, varValue);
                    } else if (Integer.class.isAssignableFrom(fieldType) || "int".equals(fieldType.toString())) {
                        // Covers Integer and also primitive int, whose type prints as "int".
                        Integer varValue = obj.getInt(varField);
                        field.set(entity, varValue);
                    } else if (BigDecimal.class.isAssignableFrom(fieldType)) {
                        Double varValue = obj.getDouble(varField);
                        field.set(entity, BigDecimal.valueOf(varValue));
                    } else if (List.class.isAssignableFrom(fieldType)) {
                        List<BaseEntity> modelList = new ArrayList<BaseEntity>();

                        // 获取list里的类型
                        Type type = field.getGenericType();
                        if (type instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) type;
                            // The element class comes from the list's declared type argument, so a
                            // raw List stays empty.
                            Class clazz = (Class) pt.getActualTypeArguments()[0];

                            JSONArray modelJsonArray = obj.optJSONArray(varField);
                            // A null or non-array value gives an empty list, as in BaseResult.
                            if (modelJsonArray == null) {
                                modelJsonArray = new JSONArray();
                            }
                            for (int i = 0; i < modelJsonArray.length(); i++) {
                                JSONObject itemJson = modelJsonArray.optJSONObject(i);

                                BaseEntity listItem = (BaseEntity) clazz.newInstance();
                                // The recursive call builds each element from clazz. A non-object
                                // element gives null here, and that null fails inside the call and
                                // is swallowed, so an empty instance is added.
                                modelList.add(json2model(clazz, itemJson));
                            }
                        }

                        field.set(entity, modelList);
                    } else if (BaseEntity.class.isAssignableFrom(fieldType)) {
                        JSONObject modelJson = obj.optJSONObject(varField);
                        // The outer catch catches this throw, so the keys after it are not read.
                        if (modelJson == null) {
                            throw new Exception("Message result is invalid");
                        }
                        field.set(entity, json2model(fieldType, modelJson));
                    }
                } catch (NoSuchFieldException e) {
                    // 属性名不合法就跳过当前属性
                    Log.d("BaseResult", "json2model->NoSuchFieldException：" + varField);
                }
            }
        } catch (Exception e1) {
        }
        return (E) entity;
    }

    /**
     * Parse json string
     * 
     * @param json
     *            json
     * @return result
     */
    public static BaseResultBak parse(Class<? extends BaseEntity> cls, String json) {
        // Never throws: parse errors are logged and the partly filled result is returned.
        BaseResultBak result = new BaseResultBak();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj != null) {
                // Values are set as soon as they are read, so a missing msg leaves code already
                // set, and a missing data leaves both code and msg set.
                result.setCode(obj.getInt("code"));
                result.setMsg(obj.getString("msg"));
                result.setResult(cls, obj.getString("data"));
            }
        } catch (JSONException e) {
            L.e(TAG, e.getMessage());
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
        return result;
    }
}
