/*
 * Re-exports two identifiers from ObjectIdentifiers as interface constants.
 */
package cn.zalmevex.zip.allround;

public interface NoticeTypes {
    ObjectIdentifier primary = ObjectIdentifiers.PRIMARY_IDENTIFIER;
    ObjectIdentifier secondary = ObjectIdentifiers.SECONDARY_IDENTIFIER;
}
