/*
 * Shows the signed-in player's Facebook friends in a pull-to-refresh list, with a button that
 * opens a Facebook app invite. onCreate injects the presenter, attaches the fragment as its view
 * and builds the adapter once. onViewCreated starts the first load, and each swipe starts another.
 * The presenter answers through showFriends, which replaces the adapter's list, and hideRefresh,
 * which stops the spinner. The adapter outlives view recreation, while swipeRefresh is looked up
 * again in every onCreateView.
 */
package fr.melteza.plusoumoins.ui.duel.friends

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.Profile
import com.facebook.share.model.AppInviteContent
import com.facebook.share.widget.AppInviteDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.FacebookFriend
import fr.melteza.plusoumoins.tools.widget.Button3D
import fr.melteza.plusoumoins.tools.widget.EmptyRecyclerView
import fr.melteza.plusoumoins.ui.base.BaseFragment
import fr.melteza.plusoumoins.ui.duel.tabs.friends.adapter.FriendsAdapter
import javax.inject.Inject

class FriendsFragment : BaseFragment(), FriendsView {

  companion object {
    /**
     * Does nothing when the invite dialog cannot be shown. When a Facebook profile is current, its
     * id is put into the invite link as a referral; with no profile, the link without a referral
     * is used. The preview image URL is read from remote config under the key AppConfig supplies.
     */
    fun inviteFriends(fragment: FriendsFragment) {
      if (AppInviteDialog.canShow()) {

        val currentProfile = Profile.getCurrentProfile()
        val facebookId = currentProfile?.id

        val appLinkUrl = if (facebookId != null) {
          fragment.getString(R.string.friends_app_invite_url_ref, facebookId)
        } else {
          fragment.getString(R.string.friends_app_invite_url_no_ref)
        }
        val remoteConfig = fragment.remoteConfig
        val previewImageUrl = remoteConfig.getString(
          AppConfig.invitePreviewImageKey())
        val content = AppInviteContent.Builder()
          .setApplinkUrl(appLinkUrl)
          .setPreviewImageUrl(previewImageUrl)
          .build()

        AppInviteDialog.show(fragment, content)
      }
    }
  }

  @Inject lateinit var presenter: FriendsPresenter
  @Inject lateinit var dataManager: DataManager
  @Inject lateinit var remoteConfig: FirebaseRemoteConfig
  private lateinit var adapter: FriendsAdapter
  private lateinit var swipeRefresh: SwipeRefreshLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come first, because attachView and the adapter constructor use injected
    // lateinit fields, which would throw if read before being set.
    component().injectFriendsFragment(this)
    presenter.attachView(this)

    adapter = FriendsAdapter(requireActivity(), dataManager)
  }

  override fun onDestroy() {
    // Pairs with attachView in onCreate, and runs before super.onDestroy.
    presenter.detachView()
    super.onDestroy()
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    val layoutView = inflater.inflate(
      R.layout.fragment_duel_friends_list, container, false)
    // Kept in a field because hideRefresh and the refresh listener use it after this method
    // returns.
    swipeRefresh = layoutView.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout
    return layoutView
  }

  override fun onViewCreated(view: View,
                             savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The Graph request completes asynchronously, so showFriends runs later and writes into the
    // adapter that onCreate already built.
    presenter.loadFriends()

    requireView().findViewById<EmptyRecyclerView>(R.id.empty_recycler_view)
      .setHasFixedSize(true)

    requireView().findViewById<EmptyRecyclerView>(R.id.empty_recycler_view)
      .setLayoutManager(LinearLayoutManager(activity))

    requireView().findViewById<EmptyRecyclerView>(R.id.empty_recycler_view)
      .setAdapter(adapter)

    requireView().findViewById<EmptyRecyclerView>(R.id.empty_recycler_view)
      .setEmptyView(requireView().findViewById<LinearLayout>(R.id.empty_view))

    // The click passes this fragment to the companion helper, which shows the dialog on its
    // behalf.
    requireView().findViewById<Button3D>(R.id.invite_friend_button)
      .setOnClickListener { inviteFriends(this) }

    swipeRefresh.setColorSchemeResources(
      R.color.orange,
      R.color.green,
      R.color.blue,
      R.color.red)
    // Each pull reloads the whole list, and the presenter's hideRefresh call ends the spinner
    // whether or not data came back.
    swipeRefresh.setOnRefreshListener { presenter.loadFriends() }
  }

  override fun showFriends(friends: List<FacebookFriend>) {
    // Clearing before adding replaces the list rather than appending, so repeated refreshes do not
    // duplicate friends. notifyDataSetChanged then redraws every row.
    adapter.friends.clear()
    adapter.friends.addAll(friends)
    adapter.notifyDataSetChanged()
  }

  override fun hideRefresh() {
    swipeRefresh.setRefreshing(false)
  }

  /**
   * Throws when no view exists, that is before onCreateView or after onDestroyView.
   */
  private fun requireView(): View = view!!

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
