package com.obnerex.community.navigation

/**
 * A collection of candidates to freeze with updated OMS freeze and preload metadata, together with
 * the overflow context. This data class should be redefined whenever the overflow tab changes, and
 * thus also the NavContexts in this class.
 */
data class FreezeCandidates(val candidates: List<FreezeCandidate>, val overflow: NavContext) :
  Iterable<FreezeCandidate> {
  /**
   * Iteration yields only the candidates, in list order, and never the overflow context.
   */
  override fun iterator(): Iterator<FreezeCandidate> = candidates.iterator()
}
