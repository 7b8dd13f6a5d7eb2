package cn.zalmevex.zip.allround;

public class PlaceholderHolder extends BaseHolder {
}
