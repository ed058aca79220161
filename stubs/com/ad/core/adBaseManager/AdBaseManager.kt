// Stand-in for the AdsWizz SDK's AdBaseManager (not served here): the manager of one ad break; the stand-ins never start one.
package com.ad.core.adBaseManager

interface AdBaseManager
