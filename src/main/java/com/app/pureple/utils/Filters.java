/*
 * Holds four independent, process-wide selection lists: general filters, outfit filters,
 * create-outfit filters and wardrobe categories. Callers add to them, read them and clear them.
 * The single instance exists only after init, and getInstance returns null before that. The
 * getters return the backing lists themselves, so any change a caller makes is seen by every other
 * reader.
 */
package com.app.pureple.utils;

import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.WardrobeModel;

import java.util.ArrayList;
import java.util.List;

public class Filters {

    private static Filters  instance;
    private List<FilterModel> list;
    private List<FilterModel>      outfitList;
    private List<FilterModel>      createOutfitList;
    private List<WardrobeModel>    categoryList;

    private Filters() {
        list = new ArrayList<>();
        outfitList=new ArrayList<>();
        createOutfitList=new ArrayList<>();
        categoryList=new ArrayList<>();
    }

    /**
     * Repeated calls keep the existing instance and everything already in its lists.
     */
    public static void init() {
        if (instance == null) {
            instance = new Filters();
        }
    }

    public static Filters getInstance() {
        return instance;
    }

    public void addFilter(FilterModel filterModel){
        list.add(filterModel);
    }
    public void addOutfitFilter(FilterModel filterModel){
        outfitList.add(filterModel);
    }
    public void addCreateOutfitFilter(FilterModel filterModel){
        createOutfitList.add(filterModel);
    }
    public void addCategoryFilter(WardrobeModel wardrobeModel){
        categoryList.add(wardrobeModel);
    }
    /**
     * Appends without removing duplicates, so the same model can appear more than once.
     */
    public void addAllFilter(List<FilterModel> filterModels){
        list.addAll(filterModels);
    }
    public void addAllOutfitFilter(List<FilterModel> filterModels){
        outfitList.addAll(filterModels);
    }
    public void addAllCreateOutfitFilter(List<FilterModel> filterModels){
        createOutfitList.addAll(filterModels);
    }
    public void addAllCategoryFilter(List<WardrobeModel> wardrobeList){
        categoryList.addAll(wardrobeList);
    }

    /**
     * Returns the live list, not a copy; adding to or removing from it changes the shared state.
     */
    public  List<FilterModel> getFilter(){
        return list;
    }
    public  List<FilterModel> getOutfitFilter(){
        return outfitList;
    }
    public  List<FilterModel> getCreateOutfitFilter(){
        return createOutfitList;
    }
    public  List<WardrobeModel> getCategoryListFilter(){
        return categoryList;
    }

    /**
     * The constructor always sets list, and clearing an empty list does nothing, so this behaves
     * like the other reset methods.
     */
    public void reset(){
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }
    public void resetOufit(){
        outfitList.clear();
    }
    public void resetCreateOutfit(){
        createOutfitList.clear();
    }
    public void resetCategory(){
        categoryList.clear();
    }

    /**
     * Removes only the first element equal to the argument by FilterModel.equals; later duplicates
     * stay, and a missing model leaves the list unchanged.
     */
    public void deleteByKey(FilterModel filterModel){
        list.remove(filterModel);
    }
    public void deleteOutfitByKey(FilterModel filterModel){
        outfitList.remove(filterModel);
    }
    public void deleteCreateOutfitByKey(FilterModel filterModel){
        createOutfitList.remove(filterModel);
    }
    public void deleteCategoryByKey(WardrobeModel wardrobeModel){
        categoryList.remove(wardrobeModel);
    }

}
