/*
 * Plain data holder for one ad. Budget, scale, start and end are kept as strings, height and width
 * as ints, and link, material, name and a city list sit beside them. Each field has one setter and
 * one getter that store and return the value as given, with no checks or conversion.
 */
package cn.calbenia.tuitui.Bean;

import java.util.List;

public class AdInfoEntity {

    private String budget;
    private String start;
    private int height;
    private int width;
    private String link;
    private String material;
    private String end;
    private String name;
    private String scale;
    /**
     * Null until setCity runs; the setter keeps the caller's list reference, so changes made to
     * that list later show through getCity.
     */
    private List<String> city;

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public String getScale() {
        return scale;
    }

    public String getBudget() {
        return budget;
    }

    public int getHeight() {
        return height;
    }

    public String getStart() {
        return start;
    }

    public int getWidth() {
        return width;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getMaterial() {
        return material;
    }

    public String getEnd() {
        return end;
    }

    public List<String> getCity() {
        return city;
    }

}
