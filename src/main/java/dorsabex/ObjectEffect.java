package dorsabex;

public class ObjectEffect {
    /**
     * Codes are compared as strings. ObjectTrueTimeContent.getEffect accepts only these three
     * values and returns null for any other.
     */
    public static final String NO_EFFECT = "1";
    public static final String EFFECT_SHOW_WEB = "2";
    public static final String EFFECT_PLAY_VIDEO_YOUTUBE = "4";
    public String value = "";//truong hop hien thi web thi day la url
    public String effect = NO_EFFECT;
}
