package o

/** Held by each CoreFragmentPresenter as its parent path checker. */
class PathChecker
