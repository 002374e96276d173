/*
 * The top-level survey wrapper, holding a list of results.
 */
package com.priledor.model.REST_Model.Surveys;

import java.util.ArrayList;

public class Survey {
    public ArrayList<Result> results = new ArrayList<>();
}
