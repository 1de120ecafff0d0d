/*
 * Plain holder for a recently used screen: its activity name, title, icon resource, login flag and
 * usage count.
 */
package contentprovider2.recentfunction.data;

public class RecentFunction {
    
    public String activityName;
    public int icon;
    public int needLogin;
    public int count;
    public String title;
    
    /**
     * The title comes second and the icon third, which differs from the field order. count is not
     * set here and starts at 0.
     */
    public RecentFunction(String activityName,String title, int nIcon,int needLogin) {
        super();
        this.activityName = activityName;
        this.icon = nIcon;
        this.needLogin = needLogin;
        this.title = title;
    }
    
}
