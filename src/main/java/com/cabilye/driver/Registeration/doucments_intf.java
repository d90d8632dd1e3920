/*
 * Callback from a document-list row to its screen, passing the row's position, the whole list and
 * which field to edit.
 */
package com.cabilye.driver.Registeration;

import com.ixdevo.driver.Pojo.Documents;

import java.util.ArrayList;

/**
 * Tap on a row of the document list: uploadType "picuture" for the image, "date" for the expiry
 * date.
 */
public interface doucments_intf {

    void updatedoucments(int position, ArrayList<Documents> list, String uploadType);
}
