package cn.zalmevex.zip.allround;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface Tag {

}
