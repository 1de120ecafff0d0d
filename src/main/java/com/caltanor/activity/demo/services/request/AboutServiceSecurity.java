/*
 * Serves guide content without a network call: getTutorial picks one of two built-in JSON
 * documents by language id, parses it with Gson into CmTutorial and hands it straight to the
 * listener set in the constructor. getAboutURL only builds an address from the configured root and
 * does not affect getTutorial. Both documents share one shape: a companyInfo object with contact
 * fields, platform links and SMS entries, and a menuList of menus, each holding named groups of
 * items with textConten and linkContent.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmTutorial;

/**
 * getTutorial uses none of the inherited request methods; it relies only on the inherited listener
 * field.
 */
public class AboutServiceSecurity extends VMPostServiceSecurity {

    public AboutServiceSecurity(final VMHttpClient.ServiceListener delegate) {
        this.listener = delegate;
    }

    /**
     * Static and stateless; the fixed path is appended with no separator, so a root ending in '/'
     * would give "//" in the result.
     */
    public static String getAboutURL() {
        return Data.getROOT_IP() + "/cynelinGuideService/guide/menuList";
    }

    /**
     * context is never read. langID "1" selects the translated document, and any other value,
     * including null, "0" or " 1", keeps the default one. The listener gets the result before this
     * method returns.
     */
    public void getTutorial(Context context, String langID) {
        // Default document: companyInfo holds name, address, phone, fax, website, banner and
        // generalVideo, plus a urls list of three platform entries (the Android value packs three
        // alternatives joined by '|') and an smses list of name/value pairs. menuList holds three
        // menus in id order 1, 3, 2; each has ordering 0, so ordering does not tell them apart and
        // array order is the only order the data gives. Many textConten and linkContent values are
        // "", not null, and the Token group has two items.
        String jsonData = "{\"companyInfo\":{\"companyName\":\"Example Mobile " +
                "Services Corporation - ExampleCo\",\"companyAddress\":\"1 Example " +
                "Street," +
                " Example City\",\"companyPhone\":\"+00 0 0000 " +
                "0001 \",\"companyFax\":\"+00 0 0000 0002\",\"website\":\"https://company" +
                ".example\",\"banner\":\"https://company.example/cynelinGuideService/guide/banner\"," +
                "\"generalVideo\":\"https://www.youtube.com/watch?v=JDCPJX-JBd4&feature=youtu.be\"," +
                "\"urls\":[{\"name\":\"iOS\",\"value\":\"\"},{\"name\":\"Android\"," +
                "\"value\":\"https://play.google.com/store/apps/details?id=com" +
                ".cynelin|market://details?id=com.cynelin|https://company.example/cynelinGuideService/guide/install/android\"}" +
                ",{\"name\":\"Windows Phone\",\"value\":\"\"}],\"smses\":[{\"name\":\"Mobifone\",\"value\":\"01000000001\"}," +
                "{\"name\":\"Vinaphone\",\"value\":\"01000000002\"},{\"name\":\"Viettel\",\"value\":\"01000000003\"}," +
                "{\"name\":\"\",\"value\":\"0000\"}],\"companyEmail\":\"support@company.example\"},\"menuList\"" +
                ":[{\"id\":1,\"name\":\"Primary Services\",\"ordering\":0,\"group\":" +
                "[{\"groupName\":\"Introduction\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=JDCPJX-JBd4\"}]}," +
                "{\"groupName\":\"Wallet\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"" +
                "}]},{\"groupName\":\"Places\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=bJUum3wc2ms\"}]}," +
                "{\"groupName\":\"E-Commerce\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"\"}]},{\"groupName\":\"Real Estate\",\"items\":" +
                "[{\"textConten\":\"\",\"linkContent\":\"\"}]},{\"groupName\":\"Jobs\"," +
                "\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                "{\"groupName\":\"Shopping Ads\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"\"}]}]},{\"id\":3,\"name\":\"Wallet\",\"ordering\":0," +
                "\"group\":[{\"groupName\":\"Register, Login, Modify Wallet Information\"," +
                "\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com" +
                "/watch?v=kezs4IQ3kOM\"}]},{\"groupName\":\"Security\",\"items\":" +
                "[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?" +
                "v=gKLXDrYsALg\"}]},{\"groupName\":\"Transaction & Statement\",\"items\":" +
                "[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?" +
                "v=M5w8iiJXhOI\"}]},{\"groupName\":\"SMS\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"\"}]}]},{\"id\":2,\"name\":\"Supporting Services\"," +
                "\"ordering\":0,\"group\":[{\"groupName\":\"News\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=JIMpCk_kk9A\"}]}," +
                "{\"groupName\":\"Cinemas\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=XDUtOnxII5s\"}]}," +
                "{\"groupName\":\"Flights\",\"items\":[{\"textConten\":\"\",\"linkContent\":" +
                "\"https://www.youtube.com/watch?v=CGiU_KjTU50&feature=youtu.be\"}]}," +
                "{\"groupName\":\"Promotions\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=oI6CjihgUMY\"}]}," +
                "{\"groupName\":\"Stock Market\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"https://www.youtube.com/watch?v=sgdzMbPJ4lo\"}]}," +
                "{\"groupName\":\"GPS\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                "{\"groupName\":\"Barcode & QR\",\"items\":[{\"textConten\":\"\",\"linkContent\"" +
                ":\"https://www.youtube.com/watch?v=HvBkPFkEiNY\"}]}," +
                "{\"groupName\":\"Token\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"\"},{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                "{\"groupName\":\"Other Categories\",\"items\":[{\"textConten\":\"\"," +
                "\"linkContent\":\"\"}]}]}]}";
        // The null check comes first so that equals is never called on null; the match is exact,
        // so "01" does not select the translation.
        if (langID != null && langID.equals("1")) {
            // Translated document with the same structure, keys, menu ids and group order, so
            // CmTutorial parses both the same way. The companyInfo contact fields are the same,
            // but the Android install value names a different app id and path. The flight-schedule
            // link also has no extra query parameter. Only menu and group names are translated
            // into Vietnamese.
            jsonData = "{\"companyInfo\":{\"companyName\":\"Example Mobile Services Corporation - ExampleCo\"," +
                    "\"companyAddress\":\"1 Example Street, Example City\"," +
                    "\"companyPhone\":\"+00 0 0000 0001 \",\"companyFax\":\"+00 0 0000 0002\"," +
                    "\"website\":\"https://company.example\",\"banner\":\"https://company.example/cynelinGuideService/guide/banner\"," +
                    "\"generalVideo\":\"https://www.youtube.com/watch?v=JDCPJX-JBd4&feature=youtu.be\"," +
                    "\"urls\":[{\"name\":\"iOS\",\"value\":\"\"},{\"name\":\"Android\",\"value\":\"https://play.google.com/store/apps/details?id=com.vimass|market://details?id=com.vimass|https://company.example/vimassGuideService/guide/install/android\"}," +
                    "{\"name\":\"Windows Phone\",\"value\":\"\"}],\"smses\":[{\"name\":\"Mobifone\",\"value\":\"01000000001\"}," +
                    "{\"name\":\"Vinaphone\",\"value\":\"01000000002\"},{\"name\":\"Viettel\",\"value\":\"01000000003\"}," +
                    "{\"name\":\"\",\"value\":\"0000\"}],\"companyEmail\":\"support@company.example\"},\"menuList\":" +
                    "[{\"id\":1,\"name\":\"Dịch vụ chính\",\"ordering\":0,\"group\":[{\"groupName\":\"Giới thiệu chung\"," +
                    "\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=JDCPJX-JBd4\"}]}," +
                    "{\"groupName\":\"Ví điện tử\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Địa điểm\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=bJUum3wc2ms\"}]}," +
                    "{\"groupName\":\"Thương mại\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Bất động sản\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Việc làm\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Rao vặt\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}]}," +
                    "{\"id\":3,\"name\":\"Ví điện tử\",\"ordering\":0,\"group\":[{\"groupName\":\"Đăng ký, Đăng nhập, Thay đổi ví\"," +
                    "\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=kezs4IQ3kOM\"}]}," +
                    "{\"groupName\":\"Bảo mật\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=gKLXDrYsALg\"}]}," +
                    "{\"groupName\":\"Giao dịch, Sao kê\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=M5w8iiJXhOI\"}]}," +
                    "{\"groupName\":\"Tin nhắn\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}]}," +
                    "{\"id\":2,\"name\":\"Dịch vụ hỗ trợ\",\"ordering\":0,\"group\":[{\"groupName\":\"Tin tức\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=JIMpCk_kk9A\"}]}," +
                    "{\"groupName\":\"Lịch phim\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=XDUtOnxII5s\"}]}," +
                    "{\"groupName\":\"Lịch bay\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=CGiU_KjTU50\"}]}," +
                    "{\"groupName\":\"Khuyến mại\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=oI6CjihgUMY\"}]}," +
                    "{\"groupName\":\"Chứng khoán\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=sgdzMbPJ4lo\"}]}," +
                    "{\"groupName\":\"Định vị\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Mã vạch và Mã vuông\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"https://www.youtube.com/watch?v=HvBkPFkEiNY\"}]}," +
                    "{\"groupName\":\"Token\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"},{\"textConten\":\"\",\"linkContent\":\"\"}]}," +
                    "{\"groupName\":\"Mục khác\",\"items\":[{\"textConten\":\"\",\"linkContent\":\"\"}]}]}]}";
        }
        // With no listener set, nothing is parsed or delivered and the call has no effect.
        if (listener != null) {
            // Gson fills fields by matching key names and skips keys with no matching field
            // without error, so any key edited here must still match CmTutorial; a new Gson is
            // built on each call.
            CmTutorial data = new Gson().fromJson(jsonData, CmTutorial.class);
            // Delivery is synchronous, on the calling thread.
            listener.handleResponse(data);
        }
    }


}
