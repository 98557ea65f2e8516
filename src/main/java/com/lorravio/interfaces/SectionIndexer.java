/*
 * Maps list positions to section objects and back through a sections array.
 */
package com.lorravio.interfaces;

public interface SectionIndexer{

    Object[] getSections();

    int getPositionForSection(int section);

    int getSectionForPosition(int position);
}
