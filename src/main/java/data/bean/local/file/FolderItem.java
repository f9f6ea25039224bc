package data.bean.local.file;

/**
 * A row of the vault: type 0 is the "new" tile, 1 a file, 2 a folder. fileType is 1 for pictures,
 * 2 for videos (3 and 4 for locked folders of each); a folder keeps its media as a JSON list in
 * photoList.
 */
public class FolderItem {
    private long id;
    private String name = "";
    private String path = "";
    private int type;
    private int fileType;
    private int position;
    private long time;
    private boolean isFolder;
    private String photoList = "";
    private int parent;
    private boolean checked;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean isFolder() { return isFolder; }
    public void setIsFolder(boolean isFolder) { this.isFolder = isFolder; }
    public String getPhotoList() { return photoList; }
    public void setPhotoList(String photoList) { this.photoList = photoList; }
    public int getParent() { return parent; }
    public void setParent(int parent) { this.parent = parent; }
    public boolean getChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
