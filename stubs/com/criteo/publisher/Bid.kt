// Stand-in for the Criteo SDK's Bid (not served here): the stand-in never makes one.
package com.criteo.publisher

class Bid internal constructor()
