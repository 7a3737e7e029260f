/*
 * Processes an incoming Stripe webhook as one lazy reactive chain. The raw body and signature
 * header are verified into a Stripe Event, the event is turned back into JSON and read by Jackson
 * into a StripeEventPayload, the mapper turns that payload into a BaseStripeEvent, and the
 * delegator handles it. A failure at any stage, such as a bad signature or unreadable JSON, ends
 * the returned Mono with an error. An empty result at any stage skips the later stages.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.stripe.model.Event;
import com.stripe.net.Webhook;

import inc.yukawa.chain.base.payment.stripe.event.BaseStripeEvent;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventHandlerDelegator;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventMapper;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventPayload;

import reactor.core.publisher.Mono;

public class StripeHookServiceImpl implements StripeHookService {

  /**
   * This is the key handed to Webhook.constructEvent. The payload must be signed with it or
   * verification fails.
   */
  private final String endpointSecret;
  
  private final ObjectMapper objectMapper;
  
  private final StripeEventHandlerDelegator stripeEventHandlerDelegator;

  private final StripeEventMapper stripeEventMapper;
  
  public StripeHookServiceImpl(String endpointSecret, ObjectMapper mapper, StripeEventHandlerDelegator stripeEventHandlerDelegator, StripeEventMapper stripeEventMapper) {
    this.endpointSecret = endpointSecret;
    this.objectMapper = mapper;
    this.stripeEventHandlerDelegator = stripeEventHandlerDelegator;
    this.stripeEventMapper = stripeEventMapper;
  }

  @Override
  public Mono<Void> handle(String payload, String sigHeader) {
    return toEvent(payload, sigHeader)
        .flatMap(stripeEventHandlerDelegator::handleEvent);
  }
  
  private Mono<BaseStripeEvent> toEvent(String payload, String sigHeader) {
    return createStripeEvent(payload, sigHeader)
        .flatMap(this::createBaseStripeEvent);
  }

  private Mono<Event> createStripeEvent(String payload, String sigHeader) {
    // fromCallable defers verification until subscription and turns the thrown verification
    // exception into an error signal instead of throwing from handle.
    return Mono.fromCallable(() -> Webhook.constructEvent(
        payload, sigHeader, endpointSecret));
  }
  
  private Mono<BaseStripeEvent> createBaseStripeEvent(Event event) {
    return extractEventPayloadMono(event)
        .flatMap(stripeEventMapper::getEvent);
  }
  
  private StripeEventPayload extractEventPayload(Event event) throws JsonProcessingException {
    // Round-trips the Stripe model through its JSON form so that Jackson can bind it to
    // StripeEventPayload. A JsonProcessingException becomes an error signal through the
    // fromCallable wrapper below.
    return objectMapper.readValue(event.toJson(), StripeEventPayload.class);
  }
  
  private Mono<StripeEventPayload> extractEventPayloadMono(Event event) {
    return Mono.fromCallable(() -> extractEventPayload(event));
  }

}
