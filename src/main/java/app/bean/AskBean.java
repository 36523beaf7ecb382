/*
 * Plain holder for one published request: six string fields filled through setters and, where a
 * getter exists, read back unchanged, with no parsing or checks on any value.
 */
package app.bean;

/**
 * A video request the user published: title, code, actress and its times.
 */
public class AskBean {
    private String askId;
    private String title;
    private String num;
    private String girlName;
    /**
     * Both times are kept as strings exactly as given; nothing here parses, compares or formats
     * them.
     */
    private String updateTime;
    private String publicTime;

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGirlName() {
        return girlName;
    }

    public void setGirlName(String girlName) {
        this.girlName = girlName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

}
