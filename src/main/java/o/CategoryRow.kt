package o

/**
 * A category and the header row that stands for it in a list.
 */
class CategoryRow<C, R>(val category: C, val row: R)
