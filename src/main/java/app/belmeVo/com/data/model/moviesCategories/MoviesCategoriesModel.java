/*
 * Maps one movie category from the panel's JSON onto a row of movies_categories, listed by the DAO
 * in rowid order. A field missing from the JSON keeps its Java default.
 */
package app.belmeVo.com.data.model.moviesCategories;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.squareup.moshi.Json;

@Entity(tableName = "movies_categories")
public class MoviesCategoriesModel {

    @PrimaryKey
    @NonNull
    @Json(name = "category_id")
    private String categoryId;
    @Json(name = "category_name")
    private String categoryName;
    @Json(name = "parent_id")
    private int parentId;

    /**
     * The constructor Room uses, with the setters.
     */
    public MoviesCategoriesModel() {
    }

    @Ignore
    public MoviesCategoriesModel(String categoryId, String categoryName, int parentId) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
