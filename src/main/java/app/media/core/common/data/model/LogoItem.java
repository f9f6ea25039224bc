package app.media.core.common.data.model;

/** One logo the app can show: its index, its picture and whether it is the chosen one. */
public class LogoItem {
    private final int index;
    private final int imageRes;
    private boolean selected;

    public LogoItem(int index, int imageRes, boolean selected) {
        this.index = index;
        this.imageRes = imageRes;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
