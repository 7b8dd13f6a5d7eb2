/*
 * Maps a held collection to a new list of each element's getValue result; apply ignores its
 * argument, so every call reads the same collection.
 */
package cn.zalmevex.zip.allround;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class UserIdListMapper implements ValueMapper {
    public final Collection collection;

    public UserIdListMapper(Collection collection) {
        this.collection = collection;
    }

    @Override
    public final Object apply(@NonNull UserItem userInfo) throws Exception {
        List list = new ArrayList<>();
        for (Object obj : collection) {
            // An element that is not a UserItem makes this cast throw ClassCastException.
            list.add(((UserItem) obj).getValue());
        }
        return list;
    }
}
