package app.ads.model;

public class AdData {

    public    int width;
   public    int height;
    public    String target;
    public    String url;

    public    int priority;

    public    String label;

    public   int getCount() {
        return count;
    }

    public   void setCount(int count) {
        this.count = count;
    }

    public    int count;

    public   int getHeight() {

        return this.height;
    }

    public   String getTarget() {

        return this.target;
    }

    public   int getWidth() {

        return this.width;
    }



    public   String getUrl() {

        return this.url;
    }



    public   String getLabel() {

        return this.label;
    }

    public   void setLabel(String label) {
        this.label = label;
    }

    public   void setTarget(String target) {
        this.target = target;
    }

    public   void setUrl(String url) {
        this.url = url;
    }

    public   void setHeight(int size) {
        this.height = size;
    }

    public   void setWidth(int size) {
        this.width = size;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
