/*
 * Holds shared data for the program as static members of one class: fixed Vietnamese-language HTML
 * fragments for a contact block, an introduction page and an ATM fee table, a JSON catalogue of
 * grouped entries with titles and links, and mutable slots for TinTuc and SanPham lists, an
 * AccountInfor, a GoogleApiClient, an ObjectThongTinQuangCao and a selection position. Nothing
 * here computes anything. Callers read the constants directly and write the non-final fields, so
 * every reader sees whatever value was last stored by any part of the program. Nothing here
 * assigns the mutable fields after their initial values, and no access is synchronized.
 */
package globals;

import com.google.android.gms.common.api.GoogleApiClient;

import globals.Object.AccountInfor;
import globals.Object.ObjectThongTinQuangCao;
import globals.Object.SanPham;
import globals.Object.TinTuc;

import java.util.List;

/**
 * Has only static members and no instance state, so creating an instance gives nothing beyond what
 * the class name already reaches. Final fields are fixed at class load and can be read from
 * anywhere. Each non-final field is one global slot: a write from one screen or task replaces the
 * value for every other reader. Because nothing coordinates access, code that writes these fields
 * from several threads must arrange its own ordering.
 */
public class DataFinal {

    /**
     * Unlike the HTML constants below, this is not final and starts as an empty string rather than
     * null. A reader can therefore call string methods on it before any assignment without a null
     * check. An empty value means nothing has been stored yet, or that a caller stored an empty
     * string on purpose; the field cannot tell those cases apart.
     */
    public static String TIN_TUC = "";
    /**
     * A complete HTML table fixed at 740 pixels wide, with one heading row and one row holding an
     * unordered list of contact lines. Its cells reference the classes exchange-item-3 and
     * exchange-item-4, which no style inside the string defines. Unless whatever displays the
     * fragment supplies those classes, only the inline colour, size and weight on the heading take
     * effect. The text is a plain Java literal, so changing any contact line means editing this
     * string and rebuilding.
     */
    public static final String LIEN_HE = "<table border=\"0\" width=\"740px\"><tr><td class=\"exchange-item-3\" align=\"left\"><span style=\"color:#0085C7;font-size:20px;font-weight:bold;\">H\u1ed8I S\u1ede</span></td></tr><tr><td class=\"exchange-item-4\" align=\"left\"><ul><li>\u0110\u1ecba ch\u1ec9: 1 Example Street, H\u00e0 N\u1ed9i.</li><li>Tel: (84) 04 5550 0100</li><li>Fax:(84) 04 5550 0101/02</li><li>Website: http://www.bank.example </li><li>E-mail: contact@bank.example</li><li>Hotline: 1900 0000 00</li><li>Swift: EXBKVNVX</li></ul></td></tr></table>";
    public static final String GIOI_THIEU = "<div >\t\t\t<span style=\"color:#0085C7;font-size:20px;font-weight:bold;\">Gi\u1edbi thi\u1ec7u v\u1ec1 ExampleBank</span>\t\t</div><br /><span  style=\"font-style:italic;\"><br /></span><div >\t\t\t<span id=\"ctl00_cmsDetailcontent1_lbContent\"><p style=\"margin: 6pt 0in; text-align: justify;\"><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">Ng&acirc;n h&agrave;ng TMCP \u0110\u1ea1i Ch&uacute;ng Vi\u1ec7t Nam (ExampleBank) \u0111\u01b0\u1ee3c th&agrave;nh l\u1eadp theo Quy\u1ebft \u0111\u1ecbnh s\u1ed1 279/GP-NHNN ng&agrave;y 16/09/2013 c\u1ee7a Ng&acirc;n h&agrave;ng Nh&agrave; n\u01b0\u1edbc Vi\u1ec7t Nam tr&ecirc;n c\u01a1 s\u1edf h\u1ee3p nh\u1ea5t gi\u1eefa T\u1ed5ng c&ocirc;ng ty T&agrave;i ch&iacute;nh c\u1ed5 ph\u1ea7n D\u1ea7u kh&iacute; Vi\u1ec7t Nam (PVFC) v&agrave; Ng&acirc;n h&agrave;ng TMCP Ph\u01b0\u01a1ng T&acirc;y (WesternBank). Ng&agrave;y 01/10/2013, ExampleBank ch&iacute;nh th\u1ee9c ho\u1ea1t \u0111\u1ed9ng tr&ecirc;n c\u01a1 s\u1edf Gi\u1ea5y ch\u1ee9ng nh\u1eadn \u0111\u0103ng k&yacute; doanh nghi\u1ec7p c&ocirc;ng ty c\u1ed5 ph\u1ea7n, m&atilde; s\u1ed1 doanh nghi\u1ec7p 0101057919 do S\u1edf K\u1ebf ho\u1ea1ch v&agrave; \u0110\u1ea7u t\u01b0 th&agrave;nh ph\u1ed1 H&agrave; N\u1ed9i c\u1ea5p.&nbsp; </span></p><p style=\"margin: 6pt 0in; text-align: justify;\"><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">Ng&acirc;n h&agrave;ng T</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">h\u01b0\u01a1ng m\u1ea1i c\u1ed5 ph\u1ea7n</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\"> \u0110\u1ea1i Ch&uacute;ng Vi\u1ec7t Nam - ExampleBank </span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">c&oacute; </span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">t\u1ed5ng t&agrave;i s\u1ea3n \u0111\u1ea1t </span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">g\u1ea7n</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\"> 100.000 t\u1ef7 \u0111\u1ed3ng, v\u1ed1n \u0111i\u1ec1u l\u1ec7 9.000 t\u1ef7 \u0111\u1ed3ng, trong \u0111&oacute; c\u1ed5 \u0111&ocirc;ng l\u1edbn l&agrave; T\u1eadp \u0111o&agrave;n D\u1ea7u kh&iacute; Vi\u1ec7t Nam (chi\u1ebfm 52%) v&agrave; c\u1ed5 \u0111&ocirc;ng chi\u1ebfn l\u01b0\u1ee3c Morgan Stanley (6,7%)</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">. V\u1edbi m\u1ea1ng l\u01b0\u1edbi </span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">10</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">8</span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\"> \u0111i\u1ec3m giao d\u1ecbch t\u1ea1i c&aacute;c t\u1ec9nh th&agrave;nh tr\u1ecdng \u0111i\u1ec3m </span><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">tr&ecirc;n to&agrave;n qu\u1ed1c; ngu\u1ed3n nh&acirc;n l\u1ef1c ch\u1ea5t l\u01b0\u1ee3ng cao v&agrave; b\u1ec1 d&agrave;y kinh nghi\u1ec7m trong cung c\u1ea5p c&aacute;c d\u1ecbch v\u1ee5 cho c&aacute;c doanh nghi\u1ec7p trong ng&agrave;nh D\u1ea7u kh&iacute;, n\u0103ng l\u01b0\u1ee3ng, h\u1ea1 t\u1ea7ng; ExampleBank cung c\u1ea5p c&aacute;c s\u1ea3n ph\u1ea9m d\u1ecbch v\u1ee5 \u0111a d\u1ea1ng \u0111&aacute;p \u1ee9ng \u0111\u1ea7y \u0111\u1ee7 c&aacute;c nhu c\u1ea7u c\u1ee7a kh&aacute;ch h&agrave;ng t\u1ed5 ch\u1ee9c v&agrave; c&aacute; nh&acirc;n. &nbsp;</span></p><p style=\"margin: 6pt 0in; text-align: justify;\"><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">V\u1edbi kh\u1ea9u hi\u1ec7u h&agrave;nh \u0111\u1ed9ng &ldquo;Ng&acirc;n h&agrave;ng kh&ocirc;ng kho\u1ea3ng c&aacute;ch&rdquo;, ExampleBank h\u01b0\u1edbng t\u1edbi vi\u1ec7c x&acirc;y d\u1ef1ng h&igrave;nh \u1ea3nh m\u1ed9t Ng&acirc;n h&agrave;ng g\u1ea7n g\u0169i, th&acirc;n thi\u1ec7n, t\u1eadn t\u1ee5y, v&igrave; s\u1ef1 th&agrave;nh c&ocirc;ng c\u1ee7a kh&aacute;ch h&agrave;ng. Chu\u0301ng t&ocirc;i cam k&ecirc;\u0301t se\u0303 ph&acirc;\u0301n \u0111&acirc;\u0301u tr\u01a1\u0309 tha\u0300nh Ng&acirc;n ha\u0300ng chu&acirc;\u0309n m\u01b0\u0323c trong cung c&acirc;\u0301p di\u0323ch vu\u0323; v\u01a1\u0301i phong ca\u0301ch th&acirc;n thi&ecirc;\u0323n, l&acirc;\u0301y l\u01a1\u0323i i\u0301ch cu\u0309a kha\u0301ch ha\u0300ng &ndash; \u0111&ocirc;\u0301i ta\u0301c la\u0300m mu\u0323c ti&ecirc;u ha\u0300nh \u0111&ocirc;\u0323ng, x&acirc;y d\u01b0\u0323ng th\u01b0\u01a1ng hi&ecirc;\u0323u ExampleBank lu&ocirc;n g\u0103\u0301n v\u01a1\u0301i ph\u01b0\u01a1ng ch&acirc;m ha\u0300nh \u0111&ocirc;\u0323ng xuy&ecirc;n su&ocirc;\u0301t: Ng&acirc;n ha\u0300ng kh&ocirc;ng khoa\u0309ng ca\u0301ch!</span></p><p style=\"margin: 6pt 0in; text-align: justify;\"><span style=\"font-size: 10pt; font-family: arial,sans-serif;\">ExampleBank \u0111ang t\u1eebng b\u01b0\u1edbc kh\u1eb3ng \u0111\u1ecbnh uy t&iacute;n v&agrave; th\u01b0\u01a1ng hi\u1ec7u tr&ecirc;n th\u1ecb tr\u01b0\u1eddng t&agrave;i ch&iacute;nh ti\u1ec1n t\u1ec7, cung c\u1ea5p c&aacute;c d\u1ecbch v\u1ee5 ch\u1ea5t l\u01b0\u1ee3ng cao, t\u1ea1o ra s\u1ef1 kh&aacute;c bi\u1ec7t trong phong c&aacute;ch ph\u1ee5c v\u1ee5; \u0111\u1ed3ng th\u1eddi th\u1ef1c hi\u1ec7n t\u1ed1t tr&aacute;ch nhi\u1ec7m x&atilde; h\u1ed9i c\u1ee7a doanh nghi\u1ec7p, mang l\u1ea1i l\u1ee3i &iacute;ch cho c\u1ed9ng \u0111\u1ed3ng v&agrave; gia t\u0103ng gi&aacute; tr\u1ecb cho c\u1ed5 \u0111&ocirc;ng.</span></p></span>\t\t</div>";
    /**
     * A self-styled HTML fee table: its leading style block gives the table and its cells
     * one-pixel collapsed borders, so the fragment needs no outside stylesheet. Every row covers
     * five columns. For example, the header is 1 cell plus a cell spanning 3 plus 1 cell, which
     * makes 5. Section titles use colspan 5 to fill a whole row, and free-of-charge rows use
     * colspan 3 to cover the three amount columns. Any row that is added must keep that total of
     * five.
     */
    public static final String BIEU_PHI_ATM = "<style>.tg-table-plain, .tg-table-plain td, .tg-table-plain th {border:1px solid black;border-collapse:collapse;}</style><table class=\"tg-table-plain\" width = \"100%\"> <tr> <th>Danh M\u1ee5c C\u00e1c Lo\u1ea1i Ph\u00ed</th> <th colspan=\"3\">M\u1ee9c \u00c1p D\u1ee5ng</th> <th>C\u0103n C\u1ee9 T\u00ednh</th> </tr> <tr> <td></td> <td>M\u1ee9c ph\u00ed</td> <td>T\u1ed1i thi\u1ec3u</td> <td>T\u1ed1i \u0111a</td> <td></td> </tr> <tr> <td colspan=\"5\">Ph\u00ed giao d\u1ecbch qua ATM trong h\u1ec7 th\u1ed1ng Example Bank</td> </tr> <tr> <td>V\u1ea5n tin</td> <td colspan=\"3\">Mi\u1ec5n ph\u00ed</td> <td></td> </tr> <tr> <td>In sao k\u00ea giao d\u1ecbch</td> <td colspan=\"3\">Mi\u1ec5n ph\u00ed</td> <td></td> </tr> <tr> <td>In sao k\u00ea giao d\u1ecbch</td> <td>550 \u0111\u1ed3ng</td> <td></td> <td></td> <td>01 giao d\u1ecbch</td> </tr> <tr> <td>R\u00fat ti\u1ec1n</td> <td>1.100 \u0111\u00f4ng</td> <td></td> <td></td> <td>01 giao d\u1ecbch</td> </tr> <tr> <td colspan=\"5\">Ph\u00ed giao d\u1ecbch qua ATM ngo\u00e0i h\u1ec7 th\u1ed1ng Example Bank</td> </tr> <tr> <td>V\u1ea5n tin</td> <td>550 \u0111\u1ed3ng</td> <td></td> <td></td> <td>01 giao d\u1ecbch</td> </tr> <tr> <td>In sao k\u00ea giao d\u1ecbch</td> <td>880 \u0111\u1ed3ng</td> <td></td> <td></td> <td>01 giao d\u1ecbch</td> </tr> <tr> <td>R\u00fat ti\u1ec1n</td> <td>3.300 \u0111\u1ed3ng</td> <td></td> <td></td> <td>01 giao d\u1ecbch</td> </tr> </table>";
    /**
     * Starts as null, and nothing in this class fills it. A caller that iterates or indexes it
     * before another part of the program assigns a list will get a NullPointerException, so every
     * reader must check for null first. Because the reference is shared, an assigned list is seen
     * by all readers, and any change made through one reader is visible to the rest.
     */
    public static List<TinTuc> objectTinTucDemo = null;
    /**
     * Same contract as the TinTuc list above. It is null until some caller assigns it, readers
     * must null-check, and one shared reference is seen by everyone. It is kept separate from
     * SAN_PHAM below: that constant is raw JSON text, while this field holds already-built SanPham
     * objects, and nothing here converts one into the other.
     */
    public static List<SanPham> objectSanPhamcDemo = null;
    /**
     * Starts at -1 and is not final. Code that branches on it sees -1 until some caller stores
     * another value. A reader that needs a set value must therefore treat -1 as the initial state
     * rather than as a value some caller chose.
     */
    public static int TYPE_ACCOUNT = -1;

/**
 * A process-wide reference to a Google Play services GoogleApiClient, null until assigned. Holding
 * it in a static field keeps the client reachable for as long as the class is loaded, no matter
 * which screen created it. Readers must check for null and must not assume it is connected,
 * because nothing here connects or disconnects it.
 */
public static GoogleApiClient mGoogleApiClient;
    /**
     * Null until a caller stores an AccountInfor. Every part of the program that reads it sees the
     * same object, so replacing it, or setting it back to null, affects all later readers at once.
     * Nothing here clears it, so its lifetime is whatever the callers make it.
     */
    public static AccountInfor accountInfor;
    /**
     * Starts at 0 and is a plain int with no bounds check. If a caller uses it as an index into
     * objectTinTucDemo, it must first confirm the list is non-null and that the value is below the
     * list size. For example, with a three-element list the valid values are 0, 1 and 2, and 3
     * would throw IndexOutOfBoundsException.
     */
    public static int posTinTucDemoIsSelected = 0;
    //quang cao
    public static ObjectThongTinQuangCao thongTinQuangCao;

    /**
     * JSON text: a top-level array of group objects, each with a "title" string and a "list" array
     * whose items each carry a "title" and a "link". It must be parsed before use, and the + joins
     * are resolved at compile time into one constant. The same link can appear in several entries:
     * the first two groups hold the same six items, and one link occurs twice inside a single
     * group, so code keyed by link gets repeats. In the last promotional title, \\\" in Java
     * becomes \" in the JSON, which a parser reads as a literal quote. Some links contain curly
     * quote characters, which a URL consumer may need to percent-encode.
     */
    public final static String SAN_PHAM = "[" +
            "  {" +
            "    \"title\": \"Huy \u0111\u1ed9ng\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi thanh to\u00e1n VND\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-thanh-toan-vnd&id=201401100109489115\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi thanh to\u00e1n USD\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-thanh-toan-usd&id=201401100111401397\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0110\u1ea1i Ch\u00fang VND\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dai-chung-vnd&id=201401100113142859\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0110\u1ea1i Ch\u00fang USD\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dai-chung-usd&id=201401100113530363\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi An Th\u1ecbnh\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-an-thinh&id=201401100118333220\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0111\u1ecbnh k\u1ef3 tr\u1ea3 l\u00e3i tr\u01b0\u1edbc\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dinh-ky-tra-lai-truoc&id=201401100116117830\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"T\u00edn d\u1ee5ng\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi thanh to\u00e1n VND\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-thanh-toan-vnd&id=201401100109489115\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi thanh to\u00e1n USD\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-thanh-toan-usd&id=201401100111401397\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0110\u1ea1i Ch\u00fang VND\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dai-chung-vnd&id=201401100113142859\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0110\u1ea1i Ch\u00fang USD\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dai-chung-usd&id=201401100113530363\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi An Th\u1ecbnh\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-an-thinh&id=201401100118333220\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0111\u1ecbnh k\u1ef3 tr\u1ea3 l\u00e3i tr\u01b0\u1edbc\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=tien-gui-dinh-ky-tra-lai-truoc&id=201401100116117830\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"D\u1ecbch v\u1ee5 chuy\u1ec3n ti\u1ec1n\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"D\u1ecbch v\u1ee5 chuy\u1ec3n ti\u1ec1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=dich-vu-chi-tra-kieu-hoi-western-union&id=201401070451397742\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"D\u1ecbch v\u1ee5 \u0111i\u1ec7n t\u1eed\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Ng\u00e2n h\u00e0ng tr\u1ef1c tuy\u1ebfn\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=ngan-hang-truc-tuyen&id=201401100201558434\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"S\u1ea3n ph\u1ea9m th\u1ebb\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Th\u1ebb ExampleBank\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-ca-nhan&content=the-examplebank&id=201401100208295569\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"D\u1ecbch v\u1ee5 t\u00e0i kho\u1ea3n\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi thanh to\u00e1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=tien-gui-thanh-toan&id=201401060455107734\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi k\u00fd qu\u1ef9\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=tien-gui-ky-quy&id=201401071031570574\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ti\u1ec1n g\u1eedi \u0110\u1ea1i ch\u00fang\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=tien-gui-dai-chung&id=201401071038240941\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Qu\u1ea3n l\u00fd t\u00e0i kho\u1ea3n trung t\u00e2m\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=quan-ly-tai-khoan-trung-tam&id=201401071044306480\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Chuy\u1ec3n ti\u1ec1n trong n\u01b0\u1edbc\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=chuyen-tien-trong-nuoc&id=201401071105121137\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Qu\u1ea3n l\u00fd t\u00e0i kho\u1ea3n thu d\u1ecdn m\u1ecf\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=quan-ly-tai-khoan-quy-thu-don-mo&id=201401071047567399\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Internet Banking\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=internet-banking&id=201401071050264222\"" +
            "      }," +
            "      {" +
            "        \"title\": \"SMS Banking\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=sms-banking&id=201401071057466706\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Chuy\u1ec3n ti\u1ec1n qu\u1ed1c t\u1ebf\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=chuyen-tien-di-bang-dien-chuyen-tien-quoc-te&id=201401071113144822\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Nh\u1eadn ti\u1ec1n chuy\u1ec3n \u0111\u1ebfn\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=nhan-tien-chuyen-den-chuyen-tien-quoc-te&id=201401071109019645\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"S\u1ea3n ph\u1ea9m t\u00edn d\u1ee5ng\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Ng\u1eafn h\u1ea1n t\u1eebng l\u1ea7n/theo h\u1ea1n m\u1ee9c\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=cho-vay-ngan-han&id=201401071131550166\"" +
            "      }," +
            "      {" +
            "        \"title\": \"C\u1ea5p t\u00edn d\u1ee5ng b\u1ea3o \u0111\u1ea3m\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=cap-tin-dung-bao-dam-100-bang-giay-to-co-gia&id=201401071127096608\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Cho vay ng\u1eafn h\u1ea1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=cho-vay-ngan-han&id=201401071131550166\"" +
            "      }," +
            "      {" +
            "        \"title\": \"\u1ee6y th\u00e1c, mua b\u00e1n n\u1ee3 ng\u1eafn h\u1ea1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=mua-ban-no&id=201401071142203280\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Cho vay mua xe c\u00f4ng v\u1ee5\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=cho-vay-mua-xe-o-to-cong-vu&id=201401071148016098\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Cho vay b\u1ed5 sung v\u1ed1n kinh doanh tr\u1ea3 g\u00f3p\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=cho-vay-bo-sung-von-kinh-doanh-tra-gop&id=201401071150210897\"" +
            "      }," +
            "      {" +
            "        \"title\": \"\u1ee6y th\u00e1c, mua b\u00e1n n\u1ee3 trung/d\u00e0i h\u1ea1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=tiep-nhan-va-cho-vay-von-uy-thac&id=201401071143507458\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"T\u00e0i tr\u1ee3 th\u01b0\u01a1ng m\u1ea1i\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Th\u01b0 t\u00edn d\u1ee5ng L/C nh\u1eadp kh\u1ea9u\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=thu-tin-dung-lc-nhap-khau&id=201401070133500098\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Th\u01b0 t\u00edn d\u1ee5ng L/C xu\u1ea5t kh\u1ea9u\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=thu-tin-dung-lc-xuat-khau&id=201401070141027390\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Nh\u1edd thu nh\u1eadp kh\u1ea9u\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=nho-thu-nhap-khau&id=201401070145377362\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Nh\u1edd thu xu\u1ea5t kh\u1ea9u\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=nho-thu-xuat-khau&id=201401070149488967\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Chi\u1ebft kh\u1ea5u b\u1ed9 ch\u1ee9ng t\u1eeb\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=chiet-khau-bo-chung-tu-xuat-khau&id=201401070155304905\"" +
            "      }," +
            "      {" +
            "        \"title\": \"B\u1ea3o l\u00e3nh n\u01b0\u1edbc ngo\u00e0i v\u00e0 b\u1ea3o l\u00e3nh kh\u00e1c\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=bao-lanh-ngan-hang&id=201401070200205106\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"S\u1ea3n ph\u1ea9m ngo\u1ea1i h\u1ed1i\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Mua b\u00e1n giao ngay (spot)\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=giao-dich-mua-ban-ngoai-te-giao-ngay-spot&id=201401070238392214\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Mua b\u00e1n ngo\u1ea1i t\u1ec7 k\u1ef3 h\u1ea1n (forward)\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=giao-dich-mua-ban-ngoai-te-ky-han-forward&id=201401070240075176\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Giao d\u1ecbch quy\u1ec1n ch\u1ecdn ngo\u1ea1i t\u1ec7\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=giao-dich-quyen-chon-tien-te&id=201401070242408659\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Giao d\u1ecbch ho\u00e1n \u0111\u1ed5i l\u00e3i su\u1ea5t\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=giao-dich-hoan-doi-lai-suat&id=201401070247290140\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"S\u1ea3n ph\u1ea9m kh\u00e1c\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"Bao thanh to\u00e1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=bao-thanh-toan&id=201401070217311576\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Thu x\u1ebfp v\u1ed1n\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=tu-van-thu-xep-von&id=201401070222513326\"" +
            "      }," +
            "      {" +
            "        \"title\": \"X\u00e1c nh\u1eadn thanh to\u00e1n qua ng\u00e2n h\u00e0ng\"," +
            "        \"link\": \"http://bank.example/?cat=khach-hang-doanh-nghiep&content=xac-nhan-thanh-toan-qua-ngan-hang&id=201401070224538084\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"title\": \"Ch\u01b0\u01a1ng tr\u00ecnh khuy\u1ebfn m\u1ea1i\"," +
            "    \"list\": [" +
            "      {" +
            "        \"title\": \"ExampleBank cho vay mua nh\u00e0 v\u1edbi l\u00e3i su\u1ea5t ch\u1ec9 t\u1eeb 6%/n\u0103m\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=examplebank-khuyen-mai&id=201405120221358983\"" +
            "      }," +
            "      {" +
            "        \"title\": \"ExampleBank tri\u1ec3n khai ch\u01b0\u01a1ng tr\u00ecnh khuy\u1ebfn m\u1ea1i \u201cC\u01a1n l\u1ed1c qu\u00e0 t\u1eb7ng m\u00f9a h\u00e8\u201d\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=examplebank-trien-khai-chuong-trinh-khuyen-mai-\u201ccon-loc-qua-tang-mua-he\u201d&id=201405080508584749\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ch\u01b0\u01a1ng tr\u00ecnh \u01b0u \u0111\u00e3i t\u00edn d\u1ee5ng Kh\u00e1ch h\u00e0ng doanh nghi\u1ec7p c\u1ee7a ExampleBank\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=chuong-trinh-uu-dai-tin-dung-khach-hang-doanh-nghiep-cua-examplebank&id=201404010323192292\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Tri\u1ec3n khai ch\u01b0\u01a1ng tr\u00ecnh \u201c\u0110\u00f3n m\u00f9a Xu\u00e2n sang - Ng\u1eadp tr\u00e0n T\u00e0i L\u1ed9c\u201d\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=trien-khai-chuong-trinh-\u201cdon-mua-xuan-sang-ngap-tran-tai-loc\u201d&id=201401170920469806\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ch\u01b0\u01a1ng tr\u00ecnh t\u00edn d\u1ee5ng v\u1edbi l\u00e3i su\u1ea5t \u01b0u \u0111\u00e3i d\u00e0nh cho kh\u00e1ch h\u00e0ng doanh nghi\u1ec7p\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=chuong-trinh-tin-dung-voi-lai-suat-uu-dai-danh-cho-khach-hang-doanh-nghiep&id=201311260418062635\"" +
            "      }," +
            "      {" +
            "        \"title\": \"Ch\u01b0\u01a1ng tr\u00ecnh khuy\u1ebfn m\u00e3i \\\"ExampleBank - Th\u00e1ng v\u00e0ng h\u1ee3p nh\u1ea5t\\\"\"," +
            "        \"link\": \"http://bank.example/home.aspx?content=chuong-trinh-khuyen-mai-examplebank-thang-vang-hop-nhat&id=201308050331370170\"" +
            "      }" +
            "    ]" +
            "  }" +
            "]";

}
