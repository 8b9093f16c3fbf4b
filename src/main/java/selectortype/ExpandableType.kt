package selectortype

/** Whether a selector row is a section header or an item that can be picked. */
enum class ExpandableType { HEADER, ITEM }
