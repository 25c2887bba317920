/*
 * Plain holder of three public strings, a name, icon and link, each with a setter that only
 * assigns it.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

public class MoreApp {
    public String name, icon, link;

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
