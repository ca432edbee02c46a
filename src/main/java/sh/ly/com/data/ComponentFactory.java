/*
 * Loads plugin definitions from the assets file plugin_config.xml into a map from integer type to
 * class name, then builds plugin objects by reflection on request. init must run before
 * initComponent, because the map starts empty and a type not found there yields null. Each created
 * object gets the Activity held by SDKMgr through a one-argument constructor, so SDKMgr.init
 * stores that Activity first. getSDKConfigData separately reads developer_config.properties into
 * an SDKConfigData.
 */
package sh.ly.com.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sh.ly.com.utils.GameUtil;

@SuppressLint("UseSparseArrays")
public class ComponentFactory {
    protected static final String TAG = "ComponentFactory";
	/**
	 * Maps plugin type to class name; a later plugin tag with the same type replaces the earlier
	 * entry.
	 */
	private Map<Integer, String> supportedComponents; 
	
	private static ComponentFactory instance;
	private ComponentFactory(){	
		supportedComponents = new HashMap<Integer, String>();
	}
	
	private String getComponentName(int type) {
        if (supportedComponents.containsKey(type))
            return supportedComponents.get(type);
		return null;
	}
	
    public static ComponentFactory getInstance() {
		if(null == instance) {
			instance = new ComponentFactory();
		}
		return instance;
	}
	
	private boolean isSupportComponent(int type) {
	    return supportedComponents.containsKey(type);
	}
	
	private void loadComponentInfo() {
	    // 加载assets随包配置的插件信息
	    Log.d(TAG," load plugin_config.xml");
        SDKMgr mgr = SDKMgr.getInstance();
        Activity context  = mgr.getContext();
	    // Reads the whole file as one string, which the pull parser below walks; only start tags
	    // named plugin are used.
	    String content = GameUtil.getAssetConfigs(context,"plugin_config.xml");
	    XmlPullParser parser = Xml.newPullParser();//由android.util.Xml创建一个XmlPullParser实例  
        try {
            parser.setInput(new StringReader(content));//设置输入流
            
            int eventType = parser.getEventType();  
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                    case XmlPullParser.START_DOCUMENT:  
                        break;  
                    case XmlPullParser.START_TAG:  
                        if ("plugin".equals(parser.getName())) {
                            // Attributes are read by position, not name: the first is the class
                            // name and the second the integer type, so a tag with attributes "a.B"
                            // then "2" maps 2 to a.B.
                            String name = parser.getAttributeValue(0);
                            // A NumberFormatException from a non-numeric value is not among the
                            // exceptions caught below, so it leaves this method.
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            
                            supportedComponents.put(type, name);
                        }
                        break;  
                    case XmlPullParser.END_TAG:  
                        break;  
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
    /**
     * Prefers the Activity held by SDKMgr and falls back to the argument when SDKMgr holds none.
     */
    public SDKConfigData getSDKConfigData(Activity activity) {
		Activity context = SDKMgr.getInstance().getContext();
		if(context == null)
        	context = activity;
		Map<String,String> data =GameUtil.getAssetPropConfig(context, "developer_config.properties");
		return new SDKConfigData(data);
	}
	
	public void init(Activity activity) {
        // 加载插件信息
		loadComponentInfo();
	}
	
	@SuppressWarnings("rawtypes")
	public Object initComponent(int type) {
		Class cl;
		try {
            // An unknown type is logged and gives null, which the Sdk wrappers treat as no plugin.
            if(!isSupportComponent(type)) {
                
                Log.e(TAG,"The config of the is not support plugin type:"+type);
                return null;
            }
            String name = getComponentName(type);
            
            Log.d(TAG, "getComponentName:"+type+"  name "+name);
            
            // A class name that cannot be loaded also ends in null through the catch below.
            cl = Class.forName(name);
		} catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException:"+e.toString());
			e.printStackTrace();
			return null;
		}
            
        Log.d(TAG, "getComponentName start new class  ");
        try {
            Log.d(TAG, "  reflection  "+type);
            // The class needs an accessible constructor with a single Activity parameter; any
            // reflection failure, including an exception thrown by that constructor, is caught
            // below and gives null.
            return cl.getDeclaredConstructor(Activity.class).newInstance(SDKMgr.getInstance().getContext());//此处如果为非单利对象的话，生成的不是一个对象
		} catch (Exception e) {
            Log.e(TAG, "Exception:"+e.toString());
            e.printStackTrace();
            Log.d(TAG, " return   null  ");
            return null;
        }
	}
}
