/*
 * Gson target of the categories reply; a missing status stays "" and so never equals "ok".
 */
package com.brilevel.pelotard.callbacks;

import com.brilevel.pelotard.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategories {

    public String status = "";
    public List<Category> categories = new ArrayList<>();
}
