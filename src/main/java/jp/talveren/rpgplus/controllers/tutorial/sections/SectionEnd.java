/*
 * The terminal step; its next step is itself, so advancing past the end changes nothing.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

/**
 * The tutorial is over: nothing is shown and every interaction is allowed.
 */
public class SectionEnd extends Section {

    public SectionEnd(int index) {
        super(index);
    }

    @Override
    public Section createNextSection() {
        return this;
    }
}
