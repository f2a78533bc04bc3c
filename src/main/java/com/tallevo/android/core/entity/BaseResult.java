/*
 * Parses a server reply of the form {code, msg, data} and turns each top-level key inside data
 * into entity objects by reflection. getMessage reads the three keys and hands data to setResult.
 * For each key, setResult derives a class name, instantiates that class from a fixed entity
 * package and fills it with json2model. An object value goes into resultMap and an array goes into
 * resultList, both keyed by the entity's simple class name. json2model copies JSON values onto
 * declared fields by name and recurses for nested entities and typed lists. Callers then read the
 * models with getResult(String) or getResultList.
 */
package com.tallevo.android.core.entity;

import android.util.Log;

import com.tallevo.android.core.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的消息实体类 网络返回的json格式为 {"code":"", "msg":"", "data":{}} 【data】数据可能是多个或者个,
 * 使用getResult()获取
 * 
 */
public class BaseResult {

    private static final String TAG = "BaseResult";
    // 完成
    public final static int SUCCESS = 1;

    private int code;
    private String msg;
    /**
     * Raw data text as received, stored before parsing so it is kept even when parsing fails
     * partway.
     */
    private String data;

    /**
     * Keyed by simple class name, not by JSON key; two keys that resolve to the same class keep
     * only the later value.
     */
    private Map<String, BaseEntity> resultMap = new HashMap<String, BaseEntity>();
    private Map<String, ArrayList<? extends BaseEntity>> resultList = new HashMap<String, ArrayList<? extends BaseEntity>>();

    @Override
    public String toString() {
        return code + " | " + msg + " | " + data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 获取原始的data字符串
     * 
     * @return
     */
    public String getResult() {
        return data;
    }

    public void setResult(String result) throws Exception {
        this.data = result;
        // An empty string stores nothing in either map, and any other text must be a JSON object
        // or the JSONObject constructor throws JSONException.
        if (result.length() > 0) {
            JSONObject jsonObject = new JSONObject(result);

            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String jsonKey = it.next();

                String modelName = getModelName(jsonKey);
                // 获取对应的对象
                BaseEntity modelObj = getModelClass(modelName);

                // One unresolvable key aborts the whole parse; entries put in the maps before it
                // stay there.
                if (modelObj == null) {
                    throw new Exception("Model Cannot find! " + modelName);
                }

                // optJSONArray returns null for anything but an array, so this test picks the
                // branch; a string or number value then fails optJSONObject and throws.
                JSONArray modelJsonArray = jsonObject.optJSONArray(jsonKey);
                if (modelJsonArray == null) {
                    JSONObject modelJsonObject = jsonObject.optJSONObject(jsonKey);
                    if (modelJsonObject == null) {
                        throw new Exception("Message result is invalid");
                    }

                    resultMap.put(modelObj.getClass().getSimpleName(), json2model(modelObj, modelJsonObject));
                } else {
                    ArrayList<BaseEntity> modelList = new ArrayList<BaseEntity>();
                    for (int i = 0; i < modelJsonArray.length(); i++) {
                        JSONObject modelJsonObject = modelJsonArray.optJSONObject(i);
                        // Each element gets a fresh instance of the resolved class, so no two list
                        // entries share an object.
                        modelObj = modelObj.getClass().newInstance();

                        modelList.add(json2model(modelObj, modelJsonObject));
                    }

                    // An empty array still stores an empty list, which getResultList later reports
                    // as null.
                    resultList.put(modelObj.getClass().getSimpleName(), modelList);
                }

            }

        }
    }

    /**
     * 返回结果Map里对应的对象
     * 
     * @param modelName
     * @return
     * @throws Exception
     */
    public Object getResult(String modelName) throws Exception {
        // Lookup uses the simple class name that setResult used as the key, and a missing entry
        // throws instead of returning null, unlike getResultList.
        Object model = resultMap.get(modelName);
        if (model == null) {
            throw new Exception("Message data is empty");
        }

        return model;
    }

    public ArrayList<? extends BaseEntity> getResultList(String modelName) throws Exception {
        ArrayList<? extends BaseEntity> modelList = resultList.get(modelName);
        // Missing and empty lists both come back as null, so callers must null-check before
        // iterating.
        if (modelList == null || modelList.size() == 0) {
            modelList = null;
        }
        return modelList;
    }

    /**
     * 把结果解析成object对象
     * 
     * @param model
     * @param modelJsonObject
     * @return
     * @throws Exception
     */
    public BaseEntity json2model(BaseEntity model, JSONObject modelJsonObject) throws Exception {
        // Fills the given model in place and returns that same instance, visiting keys in the
        // JSONObject's iteration order.
        Class<? extends BaseEntity> modelClass = model.getClass();
        Iterator<String> it = modelJsonObject.keys();
        while (it.hasNext()) {
            String varField = it.next();
            try {
                // getDeclaredField finds only fields declared on the model's own class, so
                // inherited fields are skipped like unknown keys.
                Field field = modelClass.getDeclaredField(varField);
                Class fieldType = field.getType();

                // 根据类型，生成对应的值
                if (String.class.isAssignableFrom(fieldType)) {
                    String varValue = modelJsonObject.getString(varField);
                    field.setAccessible(true);
                    field.set(model, varValue);
                } else if (Integer.class.isAssignableFrom(fieldType) || "int".equals(fieldType.toString())) {
                    // int.class.toString() is "int", so primitive int fields take this branch too,
                    // and field.set unboxes the Integer; getInt throws JSONException if the value
                    // can't be read as an int.
                    Integer varValue = modelJsonObject.getInt(varField);
                    field.setAccessible(true);
                    field.set(model, varValue);
                } else if (BigDecimal.class.isAssignableFrom(fieldType)) {
                    // valueOf keeps a decimal like 0.1 as 0.1, not the binary expansion of the double.
                    Double varValue = modelJsonObject.getDouble(varField);
                    field.setAccessible(true);
                    field.set(model, BigDecimal.valueOf(varValue));
                } else if (List.class.isAssignableFrom(fieldType)) {
                    List<BaseEntity> modelList = new ArrayList<BaseEntity>();

                    // 获取list里的类型
                    Type type = field.getGenericType();
                    // A raw List has no type argument, so such a field is set to an empty list.
                    if (type instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) type;
                        // The first type argument must be a concrete class extending BaseEntity; a
                        // wildcard argument is not a Class and fails this cast.
                        Class clazz = (Class) pt.getActualTypeArguments()[0];

                        JSONArray modelJsonArray = modelJsonObject.optJSONArray(varField);
                        // A null or non-array value gives an empty list, and the later fields are
                        // still read.
                        if (modelJsonArray == null) {
                            modelJsonArray = new JSONArray();
                        }
                        for (int i = 0; i < modelJsonArray.length(); i++) {
                            JSONObject modelJson = modelJsonArray.optJSONObject(i);

                            // Elements are created with the element class's no-argument
                            // constructor and filled by the recursive call.
                            BaseEntity element = (BaseEntity) clazz.newInstance();
                            modelList.add(json2model(element, modelJson));
                        }
                    }

                    field.setAccessible(true);
                    field.set(model, modelList);
                } else if (BaseEntity.class.isAssignableFrom(fieldType)) {
                    // A nested entity must be a JSON object; anything else, including null, throws
                    // and ends the whole parse.
                    JSONObject modelJson = modelJsonObject.optJSONObject(varField);
                    if (modelJson == null) {
                        throw new Exception("Message result is invalid");
                    }
                    field.setAccessible(true);
                    field.set(model, json2model((BaseEntity) fieldType.newInstance(), modelJson));
                } else {
                    // Types with no branch above, such as long or boolean, are only printed, and
                    // the field keeps its default.
                    System.out.println(model.getClass().getName() + " " + field + " " + fieldType);
                }
            } catch (NoSuchFieldException e) {
                // 属性名不合法就跳过当前属性
                Log.d(TAG, "json2model->NoSuchFieldException：" + varField);
            }

        }

        return model;
    }

    /**
     * 通过modelName生成相应的java类
     * 
     * @param modelName
     * @return
     */
    private BaseEntity getModelClass(String modelName) {
        // Every model class must sit in this fixed package and have an accessible no-argument
        // constructor for newInstance.
        String className = "cn.dorbevo.android.entity." + modelName;
        BaseEntity modelObj = null;
        try {
            modelObj = (BaseEntity) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            // 如果类没有找到，可能是多个单词组成，重新拆分一次
            String modelNewName = getModelName(modelName, "_");
            // The recursion stops once the split form no longer changes the name, and the result
            // then stays null.
            if (modelNewName.equals(modelName)) {

            } else {
                modelObj = getModelClass(modelNewName);
            }
        } catch (Exception e) {

        }

        // Instantiation failures other than a missing class also leave null, which setResult turns
        // into a "Model Cannot find!" error.
        return modelObj;
    }

    /**
     * 通过键值，获取对应的modelName
     * 
     * @param name
     * @return
     */
    private String getModelName(String name) {
        // Keeps the part before the first non-word character: "user-list" gives "user", while
        // "user_info" stays whole because underscore is a word character. A name made only of
        // non-word characters splits to an empty array and is used as it is.
        String[] names = name.split("\\W");
        String modelName = names.length > 0 ? names[0] : name;
        return Utils.ucfirst(modelName);
    }

    /**
     * 通过分隔符切割字符串
     * 
     * @param name
     * @param split
     * @return
     */
    private String getModelName(String name, String split) {
        // Same first-token rule as getModelName(String), followed by Utils.ucSplitFirst with the
        // given separator.
        String[] names = name.split("\\W");
        String modelName = names.length > 0 ? names[0] : name;
        return Utils.ucSplitFirst(modelName, split);
    }

    /**
     * 根据json，获取对应的返回对象
     * 
     * @param json
     * @return
     * @throws Exception
     */
    public static BaseResult getMessage(String json) throws Exception {
        BaseResult message = new BaseResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // All three keys are read before anything is set; a missing one throws
                // JSONException first.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // getString coerces a nested object to its JSON text, which setResult parses
                // again; a data array fails that parse.
                String data = jsonObject.getString("data");

                message.setCode(code);
                message.setMsg(msg);
                // A JSONException from setResult is caught below as "Json format error", the same
                // as a malformed reply.
                message.setResult(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The cause is only printed; callers see a plain Exception with a fixed message.
            throw new Exception("Json format error");
        } catch (Exception e) {
            e.printStackTrace();
            // A model error from setResult reaches the caller too, not a partly filled result.
            throw e;
        }
        return message;
    }
}
