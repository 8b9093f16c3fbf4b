package model

/** A model that a ModelParser reads from JSON. */
interface ModelBase
