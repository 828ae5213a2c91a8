package com.norrenex.unetv.app.utils.Navigation;

/**
 * How FragmentNavigator.navigateTo places a fragment. Setters return this for chaining.
 */
public class FragmentNavigatorOptions {

    private boolean addingToStack;

    public boolean isAddingToStack() {
        return addingToStack;
    }

    public FragmentNavigatorOptions setAddingToStack(boolean addingToStack) {
        this.addingToStack = addingToStack;
        return this;
    }
}
