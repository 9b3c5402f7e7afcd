/*
 * Parses an XML list of area names and codes into AreaCodeBean objects with a pull parser, reading
 * dict elements that hold alternating key and string elements. Each key sets the area and the
 * following string sets the code, and the bean is added when the string closes. The callback
 * receives the whole accumulated list each time a dict closes.
 */
package com.caldazo.s1.utils;

import android.util.Log;
import android.util.Xml;

import com.caldazo.s1.moudle.bean.AreaCodeBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLPullUtils {
    /**
     * Created anew at each START_DOCUMENT, so every parse starts from an empty list.
     */
    private static List<AreaCodeBean> mAreaCodeList;
    private static XMLPullUtils xmlPullUtils;

    private XMLPullUtils() {
    }

    public static XMLPullUtils getInstance() {
        if (xmlPullUtils == null) {
            xmlPullUtils = new XMLPullUtils();
        }
        return xmlPullUtils;
    }

    public void onStartParse(InputStream is, OnXMLParseCall onXMLParseCall) throws Exception {
        AreaCodeBean mAreaCodeBean = null;
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(is, "UTF-8");
        //通过getEventType可以得到当前的事件类型
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    //xml文档开始
                    //创建一个集合，用于存放AreaCodeBean
                    mAreaCodeList = new ArrayList<AreaCodeBean>();
                    break;
                case XmlPullParser.START_TAG:
                    //创建AreaCodeBean对象，之后用于添加集合
                    if (xpp.getName().equals("dict")) {
                        mAreaCodeBean = new AreaCodeBean();
                    } else if (xpp.getName().equals("key")) {
                        //移动到key的值
                        xpp.next();
                        //对相应的值获取
                        mAreaCodeBean.mArea = xpp.getText();

                    } else if (xpp.getName().equals("string")) {
                        xpp.next();//移动到string的值，得到String对应的字符
                        mAreaCodeBean.mCode = xpp.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Adding the bean on the closing string tag and then starting a fresh one lets
                    // one dict hold many pairs: key A, string 1, key B, string 2 gives the two
                    // beans (A,1) and (B,2).
                    if (xpp.getName().equals("string")) {
                        if (mAreaCodeBean != null) {
                            mAreaCodeList.add(mAreaCodeBean);
                            Log.i("mAreaCodeList", "mAreaCodeList:" + mAreaCodeList.size() + "---mAreaCodeBean:" + mAreaCodeBean.mArea + "," + mAreaCodeBean.mCode);
                            mAreaCodeBean = new AreaCodeBean();
                        }

                    } else if (xpp.getName().equals("dict")) {
                        // Fires at every closing dict with the shared list, so a document with two
                        // dicts calls onSuccess twice, the second time with the pairs from both.
                        if (onXMLParseCall != null)
                            onXMLParseCall.onSuccess(mAreaCodeList);
                    }
                    break;
            }
            //必须要调用，不然会一直循环，因为没有对eventType进行更新。
            eventType = xpp.next();
        }

    }

    public interface OnXMLParseCall {
        void onSuccess(List<AreaCodeBean> beanList);
    }
}
