/*
 * Holds five strings in the order the constructor takes them. There are no JSON names, so any
 * serializer writes the Java field names.
 */
package app.belmeVo.com.data.model.series.Episodes;

/**
 * The request of apiseries.php: where, who, and which series.
 */
public class EpisodesBody {

    private String url;
    private String userName;
    private String password;
    private String catId;
    private String serId;

    /**
     * Argument order is url, user name, password, category id, series id; all are strings, so
     * swapping the two ids still compiles.
     */
    public EpisodesBody(String url, String userName, String password, String catId, String serId) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.catId = catId;
        this.serId = serId;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getCatId() {
        return catId;
    }

    public String getSerId() {
        return serId;
    }
}
